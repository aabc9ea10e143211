/*
 * Serves files packaged in the app's assets to other apps through read-only content URIs. The URI
 * path minus its leading slash is used as the asset name: openAssetFile and openTypedAssetFile
 * return a descriptor from AssetManager.openFd, and query returns a one-row cursor with name,
 * optional size, MIME type and data columns. Insert, update, delete and openFile do nothing, and
 * every asset is described as JPEG. The AssetManager captured in onCreate is shared by all reads.
 */
package com.mivorio.dev660614.app736011;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

  private AssetManager assets;

  /**
   * Builds the localized text for every FileNotFoundException thrown here, with the URI formatted
   * into the string resource.
   */
  private static String buildErrorMessage(final Uri uri) {
    return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
  }

  @Override
  public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
    return 0;
  }

  @Override
  public String getType(final Uri uri) {
    // Every URI reports JPEG, whatever the asset's real format is.
    return "image/jpeg";
  }

  @Override
  public Uri insert(final Uri uri, final ContentValues values) {
    return null;
  }

  @Override
  public boolean onCreate() {
    // Cached once so that each open and query call can reuse it; onCreate runs before the provider
    // serves any request.
    assets = getContext().getAssets();
    return true;
  }

  @Override
  public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
    // Drops the leading slash. For example, the path "/Gallery/a.jpg" becomes the asset name
    // "Gallery/a.jpg", which is relative to the assets root as openFd expects.
    final String assetName = uri.getPath().substring(1);
    if (assetName == null) {
      throw new FileNotFoundException(buildErrorMessage(uri));
    } else {
      try {
        // openFd only succeeds for assets stored uncompressed in the package. Any IOException,
        // including a missing asset, is reported to the caller as FileNotFoundException.
        return assets.openFd(assetName);
      } catch (IOException e) {
        throw new FileNotFoundException(buildErrorMessage(uri));
      }
    }
  }

  @Override
  public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
    return null;
  }

  @Override
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
    // The MIME filter and options are ignored, so this performs the same lookup as openAssetFile.
    final String assetName = uri.getPath().substring(1);
    if (assetName == null) {
      throw new FileNotFoundException(buildErrorMessage(uri));
    } else {
      try {
        return assets.openFd(assetName);
      } catch (IOException e) {
        throw new FileNotFoundException(buildErrorMessage(uri));
      }
    }
  }

  @Override
  public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
    final String assetName = uri.getPath().substring(1);

    // Size stays 0 when the asset cannot be opened, and 0 later selects the column set without
    // SIZE.
    long size = 0;
    if (assetName != null) {
      try {
        final AssetFileDescriptor fd = assets.openFd(assetName);
        if (fd != null) {
          size = fd.getLength();
          // The descriptor is opened only to read its length and is closed right away.
          fd.close();
        }
      } catch (IOException ignored) {
        // Ignore error, we'll just report no size data
      }
    }

    // The caller's projection is ignored, and the columns depend only on whether a size was found.
    final String[] projectionNames = size == 0? new String[]{
        OpenableColumns.DISPLAY_NAME,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.DATA
    }: new String[]{
        OpenableColumns.DISPLAY_NAME,
        OpenableColumns.SIZE,
        MediaStore.MediaColumns.MIME_TYPE,
        MediaStore.MediaColumns.DATA
    };
    final MatrixCursor cursor = new MatrixCursor(projectionNames);

    if (size == 0) {
      // DISPLAY_NAME and DATA both get the last path segment, for example "a.jpg" for
      // ".../Gallery/a.jpg".
      cursor.addRow(new Object[]{
          uri.getLastPathSegment(),
          "image/jpeg",
          uri.getLastPathSegment(),
      });
    } else {
      cursor.addRow(new Object[]{
          uri.getLastPathSegment(),
          size,
          "image/jpeg",
          uri.getLastPathSegment(),
      });
    }

    return cursor;
  }

  @Override
  public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
    return 0;
  }
}
