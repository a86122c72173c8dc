/*
 * Keeps camera entries and one set of parameters in two SQLite tables, and encodes text as
 * reversed Base64. The constructor opens a writable database through CameraDbHelper and keeps it
 * for the query and count methods until close() is called. The static insertRow, updateRow and
 * deleteCamera methods each open their own database through a new helper and close it in a finally
 * block. CameraDbHelper runs the CREATE and DROP strings declared here when it creates or upgrades
 * the database.
 */
package com.velvalia.wifly;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class CameraDatabase {
    /**
     * Column definitions use tab characters as separators, which SQLite reads as whitespace;
     * reserv3 and reserv4 default to 0 when an insert leaves them out.
     */
    public static String CREATE_CAMERA_TABLE = "CREATE TABLE TabCameras" + 
            "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT" +
            ",cam_name\tVARCHAR(30) NULL" +
            ", dev_id1\tVARCHAR(30) NULL" +
            ", dev_id2\tVARCHAR(10) NULL" + 
            ", dev_id3  \tVARCHAR(10) NULL" +
            ", view_pwd \tVARCHAR(30) NULL" +
            ", dev_id\t\tVARCHAR(30) NULL" +
            ", snapshot\tBLOB" +
            ", reserv1\tVARCHAR(30) NULL" + 
            ", reserv2 \tVARCHAR(50) NULL" + 
            ", reserv3 \tNUMERIC DEFAULT 0" +
            ",reserv4 \tNUMERIC DEFAULT 0" +
            ");";
    /**
     * Sets only cam_name, to empty text, so the other text columns stay null and reserv3 and
     * reserv4 get their default of 0.
     */
    public static String INSERT_CAMERA_ROW = "insert into TabCameras(cam_name) values('');";
    public static String DROP_CAMERA_TABLE = "drop table if EXISTS TabCameras;";

    public static String CREATE_PARA_TABLE = "CREATE TABLE TabPara" + 
            "(_id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT" +
            ",pin_code\tVARCHAR(30) NULL" +
            ", reserv1\tVARCHAR(30) NULL" + 
            ", reserv2 \tVARCHAR(50) NULL" + 
            ", reserv3 \tNUMERIC DEFAULT 0" +
            ",reserv4 \tNUMERIC DEFAULT 0" +
            ");";
    public static String INSERT_PARA_ROW = "insert into TabPara(pin_code) values('');";
    public static String DROP_PARA_TABLE = "drop table if EXISTS TabPara;";

    private Context context = null;
    protected SQLiteDatabase db;

    public CameraDatabase(Context context) {   	
        this.context = context;

        CameraDbHelper tmpHelper = new CameraDbHelper(context);
        db = tmpHelper.getWritableDatabase();
    }
    
    /**
     * Returns the id of the new row, or -1 if SQLiteDatabase.insert fails. The finally block
     * closes the database on success and on an exception, and the catch rethrows the exception
     * unchanged.
     */
    public static long insertRow(Context ctx, String tableName, ContentValues row) {
        SQLiteDatabase tmpDb = null;
        
        try {
            CameraDbHelper tmpHelper = new CameraDbHelper(ctx);
            tmpDb = tmpHelper.getWritableDatabase();
            
            return tmpDb.insert(tableName, null, row);
        } catch (Exception e) {
            throw e;
        } finally {
            if (tmpDb != null)
                tmpDb.close();
        }
    }
    
    /**
     * Passes id as a bound argument for "_id = ?" and returns the number of rows changed, which is
     * 0 when no row has that id.
     */
    public static long updateRow(Context ctx, String tableName, ContentValues row, int id) {
        SQLiteDatabase tmpDb = null;

        try {
            CameraDbHelper tmpHelper = new CameraDbHelper(ctx);
            tmpDb = tmpHelper.getWritableDatabase();
            String[] whereArgs = {
            		String.valueOf(id)
            };

            Log.v("db", "update val:"+row);
            return tmpDb.update(tableName, row, " _id = ?", whereArgs);
        } catch (Exception e) {
            throw e;
        } finally {
            if (tmpDb != null)
                tmpDb.close();
        }
    }

    /**
     * Deletes the TabCameras row with this _id. An id that matches no row deletes nothing and
     * raises no error.
     */
    public static void deleteCamera(Context ctx, int id) {
        SQLiteDatabase tmpDb = null;

        try {
            CameraDbHelper tmpHelper = new CameraDbHelper(ctx);
            tmpDb = tmpHelper.getWritableDatabase();
            String[] whereArgs = {
            		String.valueOf(id)
            };

            tmpDb.delete("TabCameras", " _id = ?", whereArgs);
        } catch (Exception e) {
            throw e;
        } finally {
            if (tmpDb != null)
                tmpDb.close();
        }
    }
    
    /**
     * Gets the count by querying every row and reading Cursor.getCount, then closes the cursor
     * before returning.
     */
    public int getCameraCount() {
    	try
    	{
    		Cursor c = null;
    		c = db.query("TabCameras", new String[] {
    				"_id",
    				"cam_name"
    		}, null, null, null, null, null);    		
            
            if (c != null) {
            	int cnt = c.getCount();
            	c.close();
            	
            	return cnt;
            }
            
    		return 0;
    	} catch (Exception e) {
    		throw e;
    	}    	
    }
    
    /**
     * Rows come back ordered by dev_id2 descending, then by _id ascending. The dev_id column is
     * not selected. The caller gets an open cursor and must close it.
     */
    public Cursor queryCameras() {
    	try	{
    		Cursor c = null;
    		c = db.query("TabCameras", new String[] {
    				"_id",
    				"cam_name",
    				"dev_id1",
    				"dev_id2",
    				"dev_id3",
    				"view_pwd",
    				"snapshot",
    				"reserv1",
    				"reserv2",    				
    		}, null, null, null, null, "dev_id2 DESC, _id ASC");
    		
    		return c;
    	} catch (Exception e) {
    		throw e;
    	}
    }

    /**
     * Encodes the bytes of text in the platform default charset, then reverses the characters, so
     * any '=' padding ends up at the front. For example, "Man" becomes "TWFu" and then "uFWT";
     * "Ma" becomes "TWE=" and then "=EWT". An empty input gives "".
     */
    public static String encodeReversedBase64(String text) {
        String result;
        if(text.length() == 0) {
            result = "";
        } else {
            result = Base64.toBase64(text.getBytes());
            StringBuffer buf = new StringBuffer(result);
            buf.reverse();
            result = buf.toString();
        }
        return result;
    }

    /**
     * Reverses encodeReversedBase64: "uFWT" is turned back into "TWFu" and decoded to "Man".
     * Base64.fromBase64 throws IllegalArgumentException if the length is not a multiple of 4 or if
     * a character is not Base64.
     */
    public static String decodeReversedBase64(String encoded) {
        String result;
        if(encoded.length() == 0) {
            result = "";
        } else {
            StringBuffer buf = new StringBuffer(encoded);
            buf.reverse();
            String reversed = buf.toString();
            byte[] base64Bytes = reversed.getBytes();
            byte[] decoded = Base64.fromBase64(base64Bytes, 0, base64Bytes.length);
            result = new String(decoded);
        }
        return result;
    }

    /**
     * Returns every TabPara row ordered by _id as an open cursor, which the caller must close.
     */
    public Cursor queryParas() {
    	try	{
    		Cursor c = null;
    		c = db.query("TabPara", new String[] {
    				"_id",    				
    				"pin_code"
    		}, null, null, null, null, "_id ASC");
    		
    		return c;
    	} catch (Exception e) {
    		throw e;
    	}
    }
    
    /**
     * Counts TabPara rows the same way getCameraCount counts cameras, and closes its cursor before
     * returning.
     */
    public int getParaCount() {
    	try
    	{
    		Cursor c = null;
    		c = db.query("TabPara", new String[] {
    				"_id",    				
    				"pin_code"
    		}, null, null, null, null, null);    		
            
            if (c != null) {
                int cnt = c.getCount();
                c.close();
                
                return cnt;
            }
            
            return 0;
    	} catch (Exception e) {
    		throw e;
    	}    	
    }

    /**
     * Closes the connection opened in the constructor. Cursors returned earlier by queryCameras or
     * queryParas depend on this connection.
     */
    public void close() {
        if (db != null)
            db.close();
    }    
}
