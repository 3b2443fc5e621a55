package com.valvatec.capp.utils

import android.content.Context
import android.net.Uri
import android.support.v4.content.FileProvider
import java.io.File

/**
 * Shares app files with other apps (share sheet, image viewers): a content Uri for a file,
 * served by the app's FileProvider (authority "<package>.fileprovider", paths in
 * res/xml/utils_file_paths.xml).
 */
class ImageUtils {

    companion object {

        /** Suffix of the FileProvider authority after the package name. */
        const val AUTHORITY_SUFFIX = ".fileprovider"

        /**
         * A content Uri for the file. When the provider is not declared or does not cover the
         * file's folder, a plain file Uri is returned instead.
         */
        fun getUriForFile(context: Context, file: File): Uri {
            return try {
                FileProvider.getUriForFile(context, context.packageName + AUTHORITY_SUFFIX, file)
            } catch (e: IllegalArgumentException) {
                Uri.fromFile(file)
            } catch (e: NullPointerException) {
                Uri.fromFile(file)
            }
        }
    }
}
