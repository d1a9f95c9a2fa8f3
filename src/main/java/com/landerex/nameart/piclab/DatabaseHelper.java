package com.landerex.nameart.piclab;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The text-style database. Its one table, textstyle, is filled on creation from assets/textstyle.tsv: a header
 * of column names (style0 the plain character, style1.. the same character in each style), then a row a character.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String ASSET = "textstyle.tsv";

    private final Context context;
    private SQLiteDatabase db;

    public DatabaseHelper(Context context) {
        super(context, "textstyle.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(ASSET), StandardCharsets.UTF_8))) {
            String[] columns = reader.readLine().split("\t");
            StringBuilder create = new StringBuilder("CREATE TABLE textstyle (");
            for (int i = 0; i < columns.length; i++) {
                create.append(i == 0 ? "" : ", ").append(columns[i]).append(" TEXT");
            }
            database.execSQL(create.append(")").toString());
            String line;
            while ((line = reader.readLine()) != null) {
                String[] cells = line.split("\t", -1);
                ContentValues row = new ContentValues();
                for (int i = 0; i < columns.length && i < cells.length; i++) {
                    row.put(columns[i], cells[i]);
                }
                database.insert("textstyle", null, row);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + ASSET, e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getReadableDatabase();
    }

    /**
     * Rows of table whose whereColumn equals whereValue, with the given column, or every column when it is
     * empty. The cursor is already on its first row.
     */
    public Cursor query(String table, String column, String whereColumn, String whereValue) {
        String[] columns = column == null || column.isEmpty() ? null : new String[]{column};
        Cursor cursor = db.query(table, columns, whereColumn + " = ?", new String[]{whereValue},
                null, null, null);
        cursor.moveToFirst();
        return cursor;
    }

    @Override
    public void close() {
        super.close();
        db = null;
    }
}
