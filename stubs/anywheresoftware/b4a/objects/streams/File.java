// Stand-in for the runtime's file keywords: "AssetsDir" reads the assets, "ContentDir" opens a
// content URI through the ContentResolver, any other dir is a folder.
package anywheresoftware.b4a.objects.streams;

import android.net.Uri;
import android.os.Environment;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class File {
    private static final String ASSETS = "AssetsDir";
    public static final String CONTENT = "ContentDir";

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static String getDirAssets() {
        return ASSETS;
    }

    public static String getDirRootExternal() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static InputStream OpenInput(String dir, String fileName) throws IOException {
        if (dir.equals(ASSETS))
            return BA.applicationContext.getAssets().open(fileName);
        if (dir.equals(CONTENT))
            return BA.applicationContext.getContentResolver().openInputStream(Uri.parse(fileName));
        return new FileInputStream(new java.io.File(dir, fileName));
    }

    public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append)
            throws FileNotFoundException {
        OutputStreamWrapper out = new OutputStreamWrapper();
        out.setObject(new FileOutputStream(new java.io.File(dir, fileName), append));
        return out;
    }

    /** With an empty file name, tells whether the folder itself exists. */
    public static boolean Exists(String dir, String fileName) {
        // AssetsDir and ContentDir are treated here as plain folder paths, so a name in the assets
        // is never found, unlike B4A's File.Exists, which looks it up among the assets for
        // File.DirAssets.
        return new java.io.File(dir, fileName).exists();
    }

    public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget)
            throws IOException {
        try (InputStream in = OpenInput(dirSource, fileSource);
                OutputStream out = OpenOutput(dirTarget, fileTarget, false).getObject()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0;)
                out.write(buffer, 0, n);
        }
    }

    public static boolean Delete(String dir, String fileName) {
        return new java.io.File(dir, fileName).delete();
    }

    public static void MakeDir(String parent, String dir) {
        new java.io.File(parent, dir).mkdirs();
    }

    public static String Combine(String dir, String fileName) {
        return new java.io.File(dir, fileName).toString();
    }

    /** The bare names of the folder's entries. */
    public static List ListFiles(String dir) throws IOException {
        // AssetsDir is also treated as a plain folder path here, unlike B4A's File.ListFiles,
        // which lists the assets for File.DirAssets.
        String[] names = new java.io.File(dir).list();
        if (names == null)
            throw new IOException(dir + " is not a folder.");
        List list = new List();
        list.setObject(new java.util.ArrayList<Object>(Arrays.asList(names)));
        return list;
    }
}
