/*
 * Static helpers for files and JSON text: writing a string to a file, testing an extension,
 * testing whether text parses as a JSON object or array, building storage paths, emptying a
 * directory, and reading or writing a named file in a directory. Every method except
 * getExternalPath catches its exceptions and reports failure only by returning false or an empty
 * string, or by doing nothing, so callers must check results instead of expecting exceptions.
 * readJsonFile uses isJsonObject and isJsonArray so it returns only text that parses.
 */
package app.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import org.json.JSONArray;
import org.json.JSONObject;

public class FileUtils {


    /**
     * 写到文件
     *
     * @param saveFile
     */
    public static boolean writeToFile(File saveFile, String content) {
        // FileWriter truncates an existing file, so the content replaces it rather than appending;
        // try-with-resources closes the writer even when write throws.
        try (BufferedWriter bw = new BufferedWriter(new FileWriter(saveFile))) {

            bw.write(content);
            bw.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 判断有指定的后缀
     */
    public static boolean hasExtension(String fileName, String extension) {

        try {
            if (TextUtils.isEmpty(fileName)) {
                return false;
            }

            // The extension is compared without its dot, case-sensitively, against the last piece:
            // "a.tar.gz" matches "gz" but not ".gz" or "GZ".
            String[] fileInfo = fileName.split("\\.");

            // A name made only of dots, such as ".", splits to an empty array because trailing
            // empty strings are dropped, hence the length check; a name with no dot yields itself,
            // so "json" matches extension "json".
            if (fileInfo.length > 0) {
                if (extension.equals(fileInfo[fileInfo.length - 1])) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    public static boolean isJsonArray(String results) {

        if (TextUtils.isEmpty(results)) {
            return false;
        }


        if (TextUtils.isEmpty(results)) {
            return false;
        }
        try {
            // Only whether parsing throws matters; the parsed array is discarded.
            JSONArray json = new JSONArray(results);
            return true;
        } catch (Exception e) {

        }
        return false;
    }


    public static boolean isJsonObject(String results) {

        if (TextUtils.isEmpty(results)) {
            return false;
        }


        try {
            JSONObject json = new JSONObject(results);
            return true;
        } catch (Exception e) {

        }
        return false;
    }


    public static String getExternalPath(String childPath) {
        // Joins the external storage root and childPath with "/"; the resulting path is neither
        // created nor checked for existence.
        return Environment.getExternalStorageDirectory() + "/" + childPath;
    }


    public static String getInternalFilesPath(Context context) {

        try {

            return context.getFilesDir().getPath();

        } catch (Exception e) {
            e.printStackTrace();

        }
        return "";
    }


    public static String getExternalFilesPath(Context context, String type) {


        try {


            context.getExternalFilesDir(type);


            // getExternalFilesDir can return null when external storage is unavailable; the
            // NullPointerException from getPath is then caught and an empty string returned.
            return context.getExternalFilesDir(type).getPath();

        } catch (Exception e) {
            e.printStackTrace();

        }
        return "";
    }



    public static void deleteFilesIn(String targetPath) {

        try {
            File dir = new File(targetPath);

            // listFiles returns null when the path is not a readable directory; reading
            // files.length then throws, the exception is caught and nothing is deleted.
            File[] files = dir.listFiles();

            if (files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    // Only direct children are removed; delete returns false for a non-empty
                    // subdirectory and that result is ignored, so nested content survives.
                    files[i].delete();
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    public static String readJsonFile(String fileDir, String name) {
        try (BufferedReader reader = new BufferedReader(new FileReader(new File(fileDir, name)))) {
            StringBuffer content = new StringBuffer();
            String line = null;
            // Line breaks are dropped, so both the JSON checks and the returned text see the file
            // as a single line.
            while ((line = reader.readLine()) != null) {
                content.append(line);
            }
            // Content that parses as neither a JSON object nor an array, including an empty file,
            // returns an empty string, the same result as a missing file.
            if (FileUtils.isJsonObject(content.toString()) || FileUtils.isJsonArray(content.toString())) {
                return content.toString();
            } else {
                return "";
            }
        } catch (Exception e) {

            e.printStackTrace();

        }
        return "";
    }


    public static boolean writeFileIn(String fileDir, String name, String content) {
        try {

            File file = new File(fileDir);

            if (!file.exists()) {
                // Missing parent directories are created too; if mkdirs fails, the FileWriter
                // below throws and the method returns false.
                file.mkdirs();
            }


            // FileWriter replaces any existing file of that name, and closing it at the end of
            // this block flushes the written content.
            try (FileWriter fileWriter = new FileWriter(fileDir + "/" + name)) {
                fileWriter.flush();
                fileWriter.write(content);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();

        }

        return false;
    }
}
