/*
 * Static file helpers on local storage and Android app storage: reading text, appending with
 * size-based rollover, recursive size, delete and copy, an XOR-scrambled copy, app-private files
 * and asset extraction. Writers call ensureFileExist or ensurePathExist first so parent
 * directories and the target exist. copyDir and copyFileFromStage recurse and call the plain
 * copyFile for each file. ensurePathExist calls delete to clear a regular file sitting where a
 * directory is wanted. Most methods catch I/O errors, print them and return false or null;
 * ensureFileExist, saveTextToStorage and write2SDFromInput can throw.
 */
package com.baidu.farmgame.base.io;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;

public class FileUtils {

    /**
     * 在文件的相应编码部分，使用这个异或常量来加密信息
     */
    private static final byte XOR_CONST = 9;

    /**
     * Only copyFileFromStage uses this to build child target paths.
     */
    private static final String SEPARATOR = File.separator;

    /**
     * 将文本写入存储
     */
    public static boolean saveTextToStorage(String message,
            String fileLocation) throws IOException {

        // An IOException from creating the parent directories or the file escapes to the caller,
        // while a failure during the write is caught and returns false.
        File file = ensureFileExist(fileLocation);
        FileWriter fw = null;

        try {
            // Without the append flag, FileWriter truncates the file, so the message replaces any
            // earlier content; characters are encoded with the platform default charset.
            fw = new FileWriter(file);
            fw.write(message);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtils.closeQuietly(fw);
        }
    }

    /**
     * 读文件内容
     * 
     * @param reader
     * @return 读取的字符串
     */
    public static String readFileContent(Reader reader) {

        BufferedReader bufReader = null;
        String ret = null;
        try {
            bufReader = new BufferedReader(reader);

            String line;
            StringBuilder sb = new StringBuilder();
            // readLine strips each line terminator and the separator goes in only between lines,
            // so "a\r\nb\n" becomes "a\nb" and the final newline is dropped; empty input gives ""
            // rather than null.
            while ((line = bufReader.readLine()) != null) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(line);
            }
            ret = sb.toString();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(bufReader);
        }
        // This is null only when reading threw.
        return ret;
    }

    public static String readFileContent(String path, String name) {
        File file = new File(path, name);
        // Returns null both for a missing path and for a directory, so callers can't tell these
        // apart from an I/O failure.
        if (!file.exists() || !file.isFile()) {
            return null;
        }

        FileReader fr = null;
        String ret = null;

        try {
            fr = new FileReader(file);
            // readFileContent(Reader) closes the reader itself through its BufferedReader; the
            // second close in finally goes through closeQuietly.
            ret = readFileContent(fr);

        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fr);
        }

        return ret;
    }

    public static String readFileContent(final String filePath) {
        final File file = new File(filePath);

        // Same flow as the (path, name) overload, but with a single full path.
        if (!file.exists() || !file.isFile()) {
            return null;
        }

        FileReader fr = null;
        String ret = null;
        try {
            fr = new FileReader(file);
            ret = readFileContent(fr);
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fr);
        }

        return ret;
    }

    /**
     * 读含有表情的文件内容（表情都是4个字节，所以需要使用字符数组来读取），
     * 内容超过上限时返回null
     * 
     * @param reader
     * @return 读取的字符串
     */
    public static String readEmojiContent(Reader reader) {

        final int BUFFER_SIZE = 4096;
        final int MAX_CHARS = 1024 * 1024;

        BufferedReader bufReader = null;
        try {
            bufReader = new BufferedReader(reader);

            StringBuilder sb = new StringBuilder();

            char buffer[] = new char[BUFFER_SIZE];
            int charsRead = 0;

            // Reads raw character blocks instead of lines, so line terminators are kept exactly as
            // in the input.
            while ((charsRead != -1)) {
                charsRead = bufReader.read(buffer);
                if (charsRead == -1) {
                    break;
                }

                sb.append(buffer, 0, charsRead);
                // The size is checked after each whole block is appended, so exactly 1,048,576
                // characters still returns text, while one more character returns null.
                if (sb.length() > MAX_CHARS) {
                    return null;
                }
            }

            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(bufReader);
        }
        return null;
    }

    /**
     * 更新文本到文件末尾。注意，此方法要在子线程中使用，不能再主线程中使用
     * 
     * @param dir
     *            文件目录
     * @param text
     *            写入的text，会在末尾添加\n
     * @param fileName
     *            文件名
     * @param postfix
     *            预定义的文件后缀名
     * @param limit
     *            文件大小限制(bytes)
     */
    public static void appendTextToFile(String dir, String text,
            String fileName, String postfix, int limit) {

        File txtDirFile = new File(dir);
        if (!txtDirFile.isDirectory()) {
            txtDirFile.mkdirs();
        }

        File log = null;

        boolean ok = false;

        FileWriter writer = null;

        long len = 0;
        int index = 0;

        // Tries fileName + index + postfix with index 0, 1, 2... until it finds a file under the
        // limit. For example, with "log", ".txt" and limit 1000, if log0.txt holds 1200 bytes the
        // text goes to log1.txt.
        while (!ok) {
            log = new File(dir, fileName + index + postfix);
            if (!log.isFile()) {
                try {
                    log.createNewFile();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            // The size is checked before writing, so a file just under the limit can grow past it
            // by one text plus newline.
            len = log.length();
            if (len >= limit) {
                index++;
                continue;
            }

            try {
                writer = new FileWriter(log, true);
                writer.write(text);
                writer.write("\n");
                ok = true;
            } catch (IOException e) {
                e.printStackTrace();
                ok = true;
            } finally {
                IOUtils.closeQuietly(writer);
            }

        }
    }

    /**
     * 更新文本到文件末尾。注意，此方法要在子线程中使用，不能再主线程中使用
     * 
     * @param savePath
     *            文件路径
     * @param text
     *            写入的text，会在末尾添加\n
     */
    public static void appendTextToFile(String savePath, String text) {
        appendTextToFile(savePath, text, true);
    }

    /**
     * 更新文本到文件末尾。注意，此方法要在子线程中使用，不能再主线程中使用
     * 
     * @param savePath
     *            文件路径
     * @param text
     *            写入的text
     * @param addNewLine
     *            是否主动添加\n
     */
    public static void appendTextToFile(String savePath, String text,
            boolean addNewLine) {

        File file = null;
        try {
            // ensureFileExist creates the parent directories and the file; if that throws, nothing
            // is written.
            file = ensureFileExist(savePath);
        } catch (IOException e1) {
            e1.printStackTrace();
            return;
        } // gen file
        // The file normally exists after ensureFileExist; this is a second attempt, and its
        // failure is only printed.
        if (!file.isFile()) {
            try {
                file.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }

        // write info
        FileWriter writer = null;
        try {
            // The append flag keeps earlier content; the writer is reopened and closed on every
            // call.
            writer = new FileWriter(savePath, true);
            writer.write(text);
            if (addNewLine) {
                writer.write("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(writer);
        }

    }

    /**
     * 获取文件大小
     * 
     * @param path
     * @return 文件大小
     */
    public static long getFileSize(String path) {
        File file = new File(path);

        if (!file.exists()) {
            // -1 marks a missing path, so a missing path differs from an empty file or an empty
            // directory, which both give 0.
            return -1;
        }

        long size = 0;

        if (file.isDirectory()) {
            File[] children = file.listFiles();

            int i = 0;
            // listFiles returns null when the directory can't be listed; that directory then
            // counts as 0.
            while (children != null && i < children.length) {
                if (children[i].isDirectory()) {
                    // Subdirectories are summed recursively; only regular file lengths are
                    // counted, so directory entries add nothing themselves.
                    size += getFileSize(children[i].getAbsolutePath());
                } else {
                    size += children[i].length();
                }

                i++;
            }
        } else if (file.isFile()) {
            size = file.length();
        }

        return size;

    }

    /**
     * 确定一个文件是否存在；如果不存在，则先确定路径存在，再创建。
     * 
     * @return 打开的文件
     */
    public static File ensureFileExist(String fileLocation) throws IOException {
        File f = new File(fileLocation);

        // Parent directories are created only when the path is missing.
        if (!f.exists()) { // ensure path exist
            String path = f.getParent();
            ensurePathExist(path);
        }

        // If a directory sits at the path, File.delete removes it only when it is empty;
        // createNewFile then makes an empty file, or returns false if something still occupies the
        // path.
        if (!f.isFile()) {
            f.delete();
            f.createNewFile();
        }

        return f;
    }

    /**
     * 确定文件夹路径，不存在则主动创建
     * 
     * @param path
     * @return 文件夹
     */
    public static File ensurePathExist(String path) {
        File directory = new File(path);

        if (!directory.exists()) {
            directory.mkdirs();
        } else if (!directory.isDirectory()) {
            delete(directory);
            directory.mkdirs();
        }
        return directory;
    }

    /**
     * 检测路径是否存在
     * 
     * @param path
     * @return 路径是否存在
     * 
     */
    public static boolean checkPathExist(String path) {
        File directory = new File(path);
        return directory.exists() && directory.isDirectory();
    }

    /**
     * 检测文件是否存在
     * 
     * @param path
     * @return 文件是否存在
     * 
     */
    public static boolean checkFileExist(String path) {
        File file = new File(path);

        return file.exists() && file.isFile();
    }

    /**
     * 删除文件、文件夹
     * 
     * @param path
     *            所要删除文件、文件夹的路径
     * @return 删除文件、文件夹是否成功
     */
    public static boolean delete(String path) {
        if (path == null) {
            return false;
        }

        return delete(new File(path));
    }

    /**
     * 删除文件、文件夹
     * 
     * @param file
     *            所要删除的文件
     * @return 删除文件、文件夹是否成功
     */
    public static boolean delete(File file) {
        // A null or missing target counts as already deleted and returns true.
        if (file != null && file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    // Children are deleted first because File.delete can only remove an empty
                    // directory; failures of individual children are not checked here.
                    for (File f : files) {
                        delete(f);
                    }
                }
                // The entry is renamed to its absolute path plus the current millisecond count,
                // for example "/a/b" becomes "/a/b" followed by that number, and the renamed path
                // is deleted. The original path is freed by the rename; if the rename fails,
                // realFile does not exist and false is returned.
                File realFile = new File(file.getAbsolutePath()
                        + System.currentTimeMillis());
                file.renameTo(realFile);
                return realFile.delete();
            } else {
                File realFile = new File(file.getAbsolutePath()
                        + System.currentTimeMillis());
                file.renameTo(realFile);
                return realFile.delete();
            }

        }

        return true;
    }

    /**
     * 重命名文件
     * 
     * @param oldPath
     *            重命名前路径
     * @param newPath
     *            重命名后路径
     */
    public static void renameFile(String oldPath, String newPath) {
        File file = new File(oldPath);
        // The boolean from renameTo is discarded, so callers can't tell whether the rename
        // happened.
        file.renameTo(new File(newPath));
    }

    /**
     * 拷贝一个目录，包括该目录下的子目录和文件
     * 
     * @param oldPath
     *            要拷贝的目录
     * @param newPath
     *            拷贝到的路径
     */
    public static void copyDir(String oldPath, String newPath) {
        File pathFile = new File(oldPath);
        // listFiles is null for a missing or unreadable source; the target directory is still
        // created and left empty.
        File[] subFile = pathFile.listFiles();

        File newDir = new File(newPath);
        if (!newDir.exists()) {
            newDir.mkdirs();
        }
        if (subFile != null && subFile.length > 0) {
            for (File file : subFile) {
                if (file.isFile()) {
                    // Each file is copied on its own; a false result from copyFile is ignored and
                    // the loop goes on.
                    copyFile(file.getPath(), newPath + File.separator
                            + file.getName());
                } else if (file.isDirectory()) {
                    copyDir(file.getPath(),
                            newPath + File.separator + file.getName());
                }
            }
        }

    }

    /**
     * 拷贝文件
     * 
     * @param sourceFile
     *            原文件路径
     * @param targetFile
     *            目标路径
     */
    public static boolean copyFile(String sourceFile, String targetFile) {
        InputStream fis = null;
        OutputStream fos = null;
        try {
            File src = new File(sourceFile);
            // ensureFileExist creates the target's parent directories; the FileOutputStream below
            // truncates any existing target.
            File dst = ensureFileExist(targetFile);

            fis = new FileInputStream(src);
            fos = new FileOutputStream(dst);

            byte[] bufferArr = new byte[4 * 1024];
            int readLen = -1;
            while (-1 != (readLen = fis.read(bufferArr))) {
                fos.write(bufferArr, 0, readLen);
            }

            // true is returned only after every block has been written; any exception returns
            // false and may leave a partly written target.
            return true;
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fis, fos);
        }

        return false;
    }

    /**
     * 拷贝文件，并用异或加密前缀、文件内容和后缀
     */
    public static boolean copyFile(final String sourceFile,
            final String targetFile, final String prefix, final String suffix) {
        InputStream fis = null;
        OutputStream fos = null;
        try {
            final File src = new File(sourceFile);
            final File dst = ensureFileExist(targetFile);

            fis = new FileInputStream(src);
            fos = new FileOutputStream(dst);

            // Output layout is XOR(prefix) + XOR(content) + XOR(suffix). getBytes uses the default
            // charset, and a null prefix or suffix throws before the catch clauses, which only
            // catch IOExceptions.
            fos.write(encryptInfo(prefix.getBytes()));

            byte[] bufferArr = new byte[4 * 1024];
            int readLen = -1;
            while (-1 != (readLen = fis.read(bufferArr))) {
                // encryptInfo scrambles the whole buffer in place, but only the first readLen
                // bytes are written, so the bytes left from an earlier block are never output.
                bufferArr = encryptInfo(bufferArr);
                fos.write(bufferArr, 0, readLen);
            }

            fos.write(encryptInfo(suffix.getBytes()));
            fos.flush();

            return true;
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(fis, fos);
        }

        return false;
    }

    /**
     * 加密信息
     * 
     * @param info
     *            原信息的字节数组
     * @return 加密后的字节数组
     */
    private static byte[] encryptInfo(byte[] info) {
        // xor
        for (int i = 0; i < info.length; i++) {
            // Changes the given array in place and returns that same array rather than a copy.
            info[i] = (byte) (info[i] ^ XOR_CONST);
        }

        return info;
    }

    /**
     * 判断文件夹是否为空
     * 
     * @param directory
     * @return 是已存在的空文件夹时为true
     */
    public static boolean isDirectoryEmpty(File directory) {
        if (directory == null || !directory.exists()
                || !directory.isDirectory())
            return false;
        String[] files = directory.list();
        // A null listing counts as empty here, while a missing path or a regular file returns
        // false.
        return files == null || files.length == 0;
    }

    /**
     * 将一个InputStream里面的数据写入到SD卡中
     * 
     * @param path
     * @param is
     * @return File
     */
    public static File write2SDFromInput(String path, InputStream is)
            throws IOException {
        File file = null;
        OutputStream output = null;
        try {
            file = new File(path);
            // Any existing file is removed so the stream is written into a new, empty file.
            if (file.exists()) {
                file.delete();
            }
            boolean createNewFile = file.createNewFile();
            // Returns null when createNewFile reports the path could not be created; the caller's
            // input stream is still closed in finally.
            if (!createNewFile) {
                return null;
            }
            output = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            BufferedInputStream bufferedInputStream = new BufferedInputStream(
                    is);
            int i;
            while ((i = bufferedInputStream.read(buffer)) != -1) {
                output.write(buffer, 0, i);
            }
            output.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // The error is printed and then rethrown, so the caller still sees it.
            throw e;
        } finally {
            // The caller's InputStream is closed here too, so the caller must not reuse it.
            IOUtils.closeQuietly(output, is);
        }
        return file;
    }

    public static void moveFileToPath(final File file, final String path) {
        final String name = file.getName();

        final File newFile = new File(path, name);
        // The original file name is kept under the new directory; the renameTo result is ignored.
        file.renameTo(newFile);
    }

    /**
     * 保存文本到应用包内的文件内（内部存储）
     * 
     * @param context
     * @param message
     * @param fileName
     * @return 是否保存成功
     */
    public static boolean saveContentToInnerFile(final Context context,
            final String message, final String fileName) {
        OutputStream outStream = null;
        BufferedWriter bw = null;
        OutputStreamWriter wr = null;
        try {
            // getFileStreamPath resolves the name inside the app's private files directory;
            // openFileOutput writes to that same file.
            final File file = context.getFileStreamPath(fileName);

            if (file == null) {
                return false;
            }

            if (file.exists()) { // 删除之前存储的旧文件
                file.delete();
            }

            file.createNewFile();

            // MODE_PRIVATE truncates the file and limits it to this app; the writer below encodes
            // with the default charset.
            outStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);

            wr = new OutputStreamWriter(outStream);
            bw = new BufferedWriter(wr);
            bw.write(message);
            bw.flush();
            return true;
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(bw, wr, outStream);
        }
        return false;
    }

    public static String readContentFromInnerFile(final Context context,
            final String fileName) {
        String info = null;
        InputStream inStream = null;
        try {
            inStream = context.openFileInput(fileName);
            if (inStream != null) {

                // The buffer size comes from available() and a single read fills it; the bytes are
                // decoded as UTF-8.
                byte[] buf = new byte[inStream.available()];

                inStream.read(buf);

                info = new String(buf, 0, buf.length, "UTF-8");

            }

        } catch (final Exception e) {
            // A missing file makes openFileInput throw FileNotFoundException, which ends here and
            // returns null.
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(inStream);
        }
        return info;
    }

    public static boolean copyFileFromStage(final File stageDir,
            final File targetDir) {
        if (stageDir == null || targetDir == null) {
            return false;
        }
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        if (stageDir.isDirectory()) {
            final File files[] = stageDir.listFiles();
            // Each entry is copied recursively to a same-named path under targetDir, and the first
            // failure stops the walk and returns false.
            for (int i = 0; i < files.length; i++) {
                final File targetFile = new File(targetDir.getAbsolutePath()
                        + SEPARATOR + files[i].getName());
                final boolean result = copyFileFromStage(files[i], targetFile);
                if (!result) {
                    return false;
                }
            }
            return true;
        } else {
            // A path that is neither a directory nor a file with content, such as a missing one,
            // is skipped and counts as success. Because the recursive call ran mkdirs on
            // targetFile, an empty directory sits at the target; ensureFileExist inside copyFile
            // deletes it and creates a file.
            if (stageDir.isFile() || stageDir.length() > 0) {
                boolean result = copyFile(stageDir.getAbsolutePath(),
                        targetDir.getAbsolutePath());
                if (!result) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 拷贝assets目录下的资源
     * 
     * @param context
     * @param assetPath
     *            assets下的路径
     * @param targetPath
     *            文件存放路径
     */
    public static void copyAssetFileOrDir(Context context, String assetPath,
            String targetPath) {
        AssetManager assetManager = context.getAssets();
        String[] assets = null;
        try {
            assets = assetManager.list(assetPath);
            // AssetManager.list returns no entries for a file, so the path is copied as a single
            // file; otherwise each entry is handled recursively.
            if (assets.length == 0) {
                copyAssetFile(context, assetPath, targetPath);
            } else {
                File dir = new File(targetPath);
                if (!dir.exists()) {
                    // mkdir creates only the last path level, so the parent of targetPath must
                    // already exist.
                    dir.mkdir();
                }
                for (int i = 0; i < assets.length; ++i) {
                    copyAssetFileOrDir(context, assetPath + "/" + assets[i],
                            targetPath + "/" + assets[i]);
                }
            }
        } catch (IOException ex) {
            Log.e("tag", "I/O Exception", ex);
        }
    }

    /**
     * 拷贝assets下的文件
     * 
     * @param context
     * @param assetPath
     * @param targetPath
     */
    public static void copyAssetFile(Context context, String assetPath,
            String targetPath) {
        AssetManager assetManager = context.getAssets();

        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(assetPath);
            // FileOutputStream overwrites any existing target and needs the parent directory to
            // exist; any failure is only logged.
            out = new FileOutputStream(targetPath);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        } finally {
            IOUtils.closeQuietly(in, out);
        }
    }
}
