/*
 * Exercises FileUtils and the picture helpers on the app's files folder. It covers saving and
 * reading text with line endings normalised, appending and rolling log files, and copying, moving,
 * deleting and measuring trees. It also covers an XOR-coded copy, inner-file storage, and saving
 * bitmaps and decoding them within bounds.
 */
package com.baidu.farmgame.base.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.baidu.farmgame.AppTestCase;
import com.baidu.farmgame.base.image.ImageUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.StringReader;

/**
 * Native graphics, so PNGs are really encoded and decoded.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileUtilsTest extends AppTestCase {
    private Context context;
    private String dir;

    @Before
    public void filesFolder() {
        context = RuntimeEnvironment.getApplication();
        dir = context.getFilesDir().getPath();
    }

    private static void write(String path, String text) throws Exception {
        // Parent folders such as notes/ are new in each test, so saving has to make them.
        assertTrue(FileUtils.saveTextToStorage(text, path));
    }

    @Test
    public void textIsSavedReadAndAppended() throws Exception {
        String notes = dir + "/notes/n.txt";
        write(notes, "a\r\nb\n");
        // Reading joins lines with \n and drops the trailing break, so "a\r\nb\n" reads back as
        // "a\nb".
        assertEquals("a\nb", FileUtils.readFileContent(notes));
        assertEquals("a\nb", FileUtils.readFileContent(dir + "/notes", "n.txt"));
        // A missing file reads as null, not as an empty string.
        assertNull(FileUtils.readFileContent(dir + "/notes/none.txt"));
        FileUtils.appendTextToFile(notes, "c");
        // Read back, the appended text follows the earlier lines as a line of its own.
        assertEquals("a\nb\nc", FileUtils.readFileContent(notes));
        // readEmojiContent keeps \r\n and surrogate pairs as they are.
        assertEquals("x\r\n\uD83D\uDE00", FileUtils.readEmojiContent(new StringReader("x\r\n\uD83D\uDE00")));

        // Rolling files: the next one is taken once the current one has reached the limit.
        for (int i = 0; i < 3; i++) {
            // Worked case with a limit of 10: the first two appends of 5 go to log0, which has
            // then reached the limit, so the third opens log1 and log2 is never made.
            FileUtils.appendTextToFile(dir + "/logs", "12345", "log", ".txt", 10);
        }
        assertEquals("12345\n12345", FileUtils.readFileContent(dir + "/logs/log0.txt"));
        assertEquals("12345", FileUtils.readFileContent(dir + "/logs/log1.txt"));
        assertFalse(new File(dir + "/logs/log2.txt").exists());
    }

    @Test
    public void filesAndFoldersAreCopiedMovedDeletedAndMeasured() throws Exception {
        write(dir + "/src/a.txt", "abc");
        write(dir + "/src/sub/b.txt", "de");
        // Size sums every file in the tree, 3 bytes plus 2 in sub; a missing path gives -1.
        assertEquals(5, FileUtils.getFileSize(dir + "/src"));
        assertEquals(-1, FileUtils.getFileSize(dir + "/none"));

        FileUtils.copyDir(dir + "/src", dir + "/copy");
        assertEquals("de", FileUtils.readFileContent(dir + "/copy/sub/b.txt"));
        // copyFileFromStage copies the folder's contents into stage.
        assertTrue(FileUtils.copyFileFromStage(new File(dir + "/src"), new File(dir + "/stage")));
        assertEquals("abc", FileUtils.readFileContent(dir + "/stage/a.txt"));
        assertTrue(FileUtils.copyFile(dir + "/src/a.txt", dir + "/other/x.txt"));
        // Copying a missing source returns false.
        assertFalse(FileUtils.copyFile(dir + "/none", dir + "/other/y.txt"));

        // Moving keeps the file name and removes the source.
        FileUtils.moveFileToPath(new File(dir + "/copy/a.txt"), dir + "/other");
        assertEquals("abc", FileUtils.readFileContent(dir + "/other/a.txt"));
        assertFalse(new File(dir + "/copy/a.txt").exists());

        // delete removes a folder together with its contents.
        assertTrue(FileUtils.delete(dir + "/copy"));
        assertFalse(new File(dir + "/copy").exists());
        // ensurePathExist makes the folder and returns it, so a fresh folder tests as empty.
        assertTrue(FileUtils.isDirectoryEmpty(FileUtils.ensurePathExist(dir + "/empty")));
    }

    @Test
    public void xorCopyRunTwiceGivesTheOriginalBack() throws Exception {
        write(dir + "/plain.txt", "farm data");
        // The copy wraps the text in "<" and ">" and codes it; a second copy with empty wrappers
        // codes it back, since XOR applied twice restores the bytes.
        assertTrue(FileUtils.copyFile(dir + "/plain.txt", dir + "/coded", "<", ">"));
        assertNotEquals("<farm data>", FileUtils.readFileContent(dir + "/coded"));
        assertTrue(FileUtils.copyFile(dir + "/coded", dir + "/decoded.txt", "", ""));
        assertEquals("<farm data>", FileUtils.readFileContent(dir + "/decoded.txt"));
    }

    @Test
    public void textIsKeptInTheAppsInnerFiles() {
        assertTrue(FileUtils.saveContentToInnerFile(context, "coins=5", "inner.txt"));
        // Saving again under the same name replaces the content rather than appending to it.
        assertTrue(FileUtils.saveContentToInnerFile(context, "coins=7", "inner.txt"));
        assertEquals("coins=7", FileUtils.readContentFromInnerFile(context, "inner.txt"));
        // A missing inner file gives null.
        assertNull(FileUtils.readContentFromInnerFile(context, "none.txt"));
    }

    @Test
    public void picturesAreSavedInPrivateFoldersAndDecodedWithinBounds() {
        File share = FileDirectoryUtils.getInternalPrivateFilesDir(context, "share");
        // The private share folder is made under the files folder.
        assertEquals(new File(dir, "share"), share);
        assertTrue(share.isDirectory());

        Bitmap big = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        String path = share.getPath() + "/big.png";
        ImageUtils.savePhotoToSDCard(big, path);
        assertFalse("nothing is saved while storage is not mounted", new File(path).exists());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ImageUtils.savePhotoToSDCard(big, path);
        assertEquals(400, BitmapFactory.decodeFile(path).getWidth());

        Bitmap small = ImageUtils.decodeImageFile(path, 100, 100);
        // A 100 by 100 bound decodes a smaller bitmap that fits it; bounds of 0 decode at full
        // size, 400 wide.
        assertTrue(small.getWidth() <= 100 && small.getHeight() <= 100 && small.getWidth() > 0);
        assertEquals(400, ImageUtils.decodeImageFile(path, 0, 0).getWidth());
    }
}
