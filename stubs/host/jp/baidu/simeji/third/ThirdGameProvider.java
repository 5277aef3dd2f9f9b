/*
 * Stand-in for Simeji's provider (another app on the device): a query of /getGameId answers one
 * row whose first column is {"gameId":"<id>"}, the id made once for this install.
 */
package jp.baidu.simeji.third;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class ThirdGameProvider extends ContentProvider {
    private String gameId;

    @Override
    public boolean onCreate() {
        gameId = UUID.randomUUID().toString();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        if (!"/getGameId".equals(uri.getPath())) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{"data"});
        try {
            cursor.addRow(new Object[]{new JSONObject().put("gameId", gameId).toString()});
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
