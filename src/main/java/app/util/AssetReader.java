/*
 * Reads a packaged asset file into one trimmed string.
 */
package app.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AssetReader {


    public static String readAsset(Context context, String assetName) {

        StringBuilder result = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(assetName)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are appended without their separators, so an asset holding "a", newline,
                // "b" comes back as "ab".
                result.append(line);
            }

        } catch (Exception e) {
            e.printStackTrace();

            // Any failure, including a missing asset, yields an empty string rather than the
            // partial content read so far.
            result.delete(0, result.length());
            return "";
        }

        return result.toString().trim();

    }


}
