/*
 * Reads bundled JSON assets, resolves and deletes files under external storage or the app's
 * private files folder, and builds an HTML snippet from a Service's fields by reflection. Paths
 * are built by joining the external storage root, a sub-folder and a file name as plain strings.
 * Failures are logged and turned into null, an empty result or no action rather than thrown.
 */
package ar.com.obletra.helpers;

import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import ar.com.obletra.models.Service;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;

public class FileHelper {
    private static final String TAG = FileHelper.class.getCanonicalName();

    public static String loadJSONFromAsset(String fileName) {
        // Stays null if the asset cannot be opened, so callers must handle a null result.
        String jsonBuilder = null;
        try {
            StringBuilder jsonString = new StringBuilder();
            AssetManager assetManager = AppApplication.getInstance().getApplicationContext().getAssets();
            InputStream inputStream = assetManager.open(fileName);
            BufferedReader bufferReader = new BufferedReader(new InputStreamReader(inputStream, Constants.ENCODING_UTF8));
            // The same variable holds each read line, so a failure mid-read returns the last line read
            while ((jsonBuilder = bufferReader.readLine()) != null) {
                // readLine drops line breaks, so the returned text is all lines joined with no
                // separators.
                jsonString.append(jsonBuilder);
            }
            bufferReader.close();
            jsonBuilder = jsonString.toString();
        } catch (Exception error) {
            Log.e(TAG, "Asset storage: " + error.getMessage());
        }
        return jsonBuilder;
    }

    public static File getFile(String fileName, String subFolder) {
        // Plain concatenation with no separators added, so subFolder must begin and end with "/".
        // For example, "/app/" + "f_turnos.json" gives <root>/app/f_turnos.json.
        String pathTarget = Environment.getExternalStorageDirectory().getAbsolutePath() + subFolder + fileName;
        File targetFile = null;
        try {
            // Returns the external path whenever storage is readable, whether or not the file
            // exists there. Only when storage is not readable does it fall back to the private
            // folder, which ignores subFolder.
            if (isSdReadable()) {
                targetFile = new File(pathTarget);
                return targetFile;
            }
        } catch (Exception error) {
            Log.e(TAG, "external storage: " + error.getMessage());
        }
        try {
            targetFile = AppApplication.getInstance().getFileStreamPath(fileName);
        } catch (Exception error) {
            Log.e(TAG, "internal storage: " + error.getMessage());
        }
        return targetFile;
    }

    /**
     * Read-only media also counts as readable, so a file chosen through this check may not be
     * writable.
     */
    public static boolean isSdReadable() {
        boolean isSdReadable = false;
        String externalStorageState = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(externalStorageState)) {
            Log.i("isSdReadable", "External storage card is readable.");
            isSdReadable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalStorageState)) {
            Log.i("isSdReadable", "External storage card is readable.");
            isSdReadable = true;
        }
        return isSdReadable;
    }

    public static void deletePath(String fileName, String subFolder) {
        if (fileName == null || fileName.length() == 0)
            return;
        try {
            String pathTarget = Environment.getExternalStorageDirectory().getAbsolutePath() + subFolder + fileName;
            File fileTarget = new File(pathTarget);
            // The private copy is deleted only when no external file exists at the built path, so
            // at most one of the two copies is removed per call.
            if (fileTarget.exists()) {
                fileTarget.delete();
            } else {
                fileTarget = AppApplication.getInstance().getFileStreamPath(fileName);
                fileTarget.delete();
            }
        } catch (Exception error) {
            Log.e(TAG, "Delete file path: " + error.getMessage());
        }
    }

    /**
     * Unlike getFile, neither this nor absolutePath checks storage state or falls back to private
     * storage.
     */
    public static File file(String path, String subFolder) {
        String target = Environment.getExternalStorageDirectory().getAbsolutePath() + subFolder + path;
        return  new File(target);
    }

    public static String absolutePath(String path, String subFolder) {
        String target = Environment.getExternalStorageDirectory().getAbsolutePath() + subFolder + path;
        return target;
    }

    /**
     * Map keys are Service field names and values are their labels. A field whose value is null,
     * empty or the text "null" adds nothing, and unknown names are logged and skipped. Output
     * follows the map's iteration order.
     */
    public static String loadServiceDetailHTML(String format, Map map, Service service) {
        String shortDetail = "";
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            String serviceData = null;
            Class cls = service.getClass();
            Field field = null;
            String attr = "-";
            try {
                // getDeclaredField sees only fields declared on the Service object's own class,
                // not inherited ones.
                field = cls.getDeclaredField(String.valueOf(entry.getKey()));
            } catch (NoSuchFieldException error) {
                Log.e(TAG, error.getMessage());
            }
            if (field != null) {
                // Needed so private fields of Service can be read.
                field.setAccessible(true);
                try {
                    serviceData = (String) field.get(service);
                    // The map value becomes the label, the first format argument; the field's text
                    // becomes the second.
                    attr = String.valueOf(entry.getValue());
                    if(serviceData != null && !serviceData.equals("null") && !serviceData.equals("")) {
                        shortDetail += String.format(format, attr , serviceData);
                    }
                } catch (IllegalAccessException error) {
                    Log.e(TAG, error.getMessage());
                }
            }
        }
        return shortDetail;
    }
}
