/*
 * Shows a grid of thumbnails for photos bundled as assets and lets the user open one, share it, or
 * set it as wallpaper. onCreate sizes square thumbnails from the screen and attaches
 * PhotoIndexAdapter, which loads each thumbnail asynchronously and opens the content activity on a
 * tap. A long press offers a context menu. onContextItemSelected either shares the photo through a
 * content URI for the asset provider, or checks storage permission and then calls setAsWallpaper.
 * setAsWallpaper copies the asset into public Pictures storage, registers the copy in MediaStore
 * and offers it to a chooser, falling back to WallpaperManager. selectedItemId and
 * pendingRequestCode carry the chosen item across the asynchronous permission request.
 */
package com.mivorio.dev660614.app736011;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery125667 extends MivorioActivity {

  /**
   * Nested class implementation of item view holder and handling.
   */
  public final class PhotoIndexAdapter extends RecyclerView.Adapter {

    /**
     * Created in the constructor from the adapter's context and used for every bind.
     */
    private AsyncImageLoader imageLoader = null;

    int arrayId = R.array.Gallery125667_photo_index_files;
    Resources resources = getResources();
    /**
     * Thumbnail names come from the photo_index_files array, while getAssetPath reads photo_files
     * for sharing and wallpaper, so both arrays are indexed by the same adapter position.
     */
    String[] photoFiles = resources.getStringArray(arrayId);

    private final LayoutInflater inflater;

    private Context context;

    /**
     * Implementation of RecyclerView.ViewHolder, which provides a view
     * hold of the current data item.
     */
    public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

      /**
       * Null when the inflated entry layout has no thumbnail view, and every use checks for that.
       */
      ImageView image = null;

      public ThumbnailHolder(View view) {
        super(view);

        view.setOnClickListener(this);
        // A context menu is registered only when at least one of its two actions is available.
        if (wallpaperEnabled || shareEnabled)
          view.setOnCreateContextMenuListener(this);

        image = view.findViewById(R.id.thumbnail);
        // Square thumbnails use thumbnailSize from onCreate, so the adapter must be created after
        // that value is computed.
        if (image != null)
          image.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
      }

      @Override
      public final void onClick(View view) {
        // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the item is being
        // moved or removed, and that value is passed on unchanged.
        int itemId = getAdapterPosition();
        try {
          final String contentClass = "com.mivorio.dev660614.app736011.Gallery125667_Content";
          // The target activity is resolved by name at runtime; if the class cannot be found, the
          // tap silently does nothing.
          Class cls = Class.forName(contentClass);
          Intent intent = new Intent(Gallery125667.this, cls);
          intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          // The tapped grid position is passed under the key "index_position".
          intent.putExtra("index_position", itemId);
          ActivityLauncher.start(Gallery125667.this, intent);
        } catch (ClassNotFoundException ignored) {
        }
      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // The adapter position becomes the menu item id, which onContextItemSelected reads back as
        // the photo index.
        int itemId = getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Group ids 1 (wallpaper) and 3 (share) are the values onContextItemSelected switches on.
        if (wallpaperEnabled)
          menu.add(1, itemId, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled)
          menu.add(3, itemId, 0, R.string.photo_context_menu_share);
      }
    }

    public PhotoIndexAdapter(Context context) {
      super();

      this.context = context;
      this.inflater = LayoutInflater.from(context);
      this.imageLoader = AsyncImageLoader.create(context);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
      return new ThumbnailHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      ThumbnailHolder thumbnailHolder = (ThumbnailHolder)holder;
      if (thumbnailHolder != null) {
        if (thumbnailHolder.image != null) {
          // Uses the same asset folder prefix as getAssetPath, joined with the index file name for
          // this position.
          String path = "Gallery125667/gallery_736011_660614_125667/" + photoFiles[position];
          ImageViewBitmapCallback callback = new ImageViewBitmapCallback(thumbnailHolder.image, path);
          // The tag records the path the view is waiting for. It is cleared when load returns a
          // drawable immediately, so no pending path stays attached.
          thumbnailHolder.image.setTag(path);
          BitmapDrawable bitmap = imageLoader.load(path, callback);
          if (bitmap != null) {
            thumbnailHolder.image.setImageDrawable(bitmap);
            thumbnailHolder.image.setTag(null);
          }
        }
      }
    }

    @Override
    public final int getItemCount() {
      return photoFiles.length;
    }


  }


  /**
   * Created in onCreate only when the recycler view exists.
   */
  PhotoIndexAdapter adapter;

  /**
   * Static, so every instance of this activity shares one helper.
   */
  static private InterstitialHelper interstitialHelper = new InterstitialHelper();

  /**
   * Both values stay 0 until onCreate measures the screen.
   */
  private int thumbnailSize = 0;
  private int columnCount = 0;

  int activityIndex = -1;
  /**
   * 1 selects a grid; 0 or any other value selects a single-column list.
   */
  private int layoutMode = 1;

  protected RecyclerView recyclerView;
  protected RecyclerView.LayoutManager layoutManager;

  private int selectedIndex = -1;

  /**
   * Read once when the activity is constructed. It controls both the wallpaper menu entry and
   * setAsWallpaper.
   */
  private boolean wallpaperEnabled = !DeviceUtils.isWallpaperBlocked();
  private boolean shareEnabled = true;
  /**
   * Set just before WallpaperManager is called, so the receiver only shows a toast for wallpaper
   * changes started from this screen.
   */
  private boolean wallpaperSet = false;

  /**
   * The photo index waiting on a storage permission result; onRequestPermissionsResult uses it.
   */
  private int selectedItemId;

  private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

  private final class WallpaperSetReceiver extends BroadcastReceiver {

    @SuppressWarnings("UnusedDeclaration")
    public final void onReceive(final Context context, final Intent intent) {
      // The flag is reset after the first toast, so later broadcasts stay silent.
      if (wallpaperSet) {
        final String successMessage = context.getString(R.string.wallpaper_set_successfully);
        Toast.makeText(context, successMessage, Toast.LENGTH_LONG).show();
        wallpaperSet = false;
      }
    }
  }

  /**
   * Request code used by the rationale dialog's permission request. It is set to 2 so the result
   * reaches case 2 in onRequestPermissionsResult.
   */
  int pendingRequestCode;

  private Uri exportPhoto(int photoIndex, boolean forWallpaper) {

    Uri uri = null;
    String assetPath = getAssetPath(photoIndex);
    if (assetPath != "") {
      uri = Uri.parse(assetPath);
      if (uri != null) {
        String extension = ".jpg";
        String assetFileName = uri.getLastPathSegment();
        // The extension starts at the last dot, for example ".png" from "b.png".
        extension = assetFileName.substring(assetFileName.lastIndexOf("."));
        String baseFileName = "image";
        if (forWallpaper) {
          // Wallpaper copies are named "wallpaper" plus the asset's extension: first
          // "wallpaper.jpg", then "wallpaper1.jpg" if that name is taken.
          baseFileName = "wallpaper";
          if (assetFileName != null && !"".equals(assetFileName)) {
            extension = assetFileName.substring(assetFileName.lastIndexOf("."));
          } else {
            extension = ".jpg";
          }
        } else {
          if (assetFileName != null && !"".equals(assetFileName)) {
            baseFileName = assetFileName;
          } else {
            extension = ".jpg";
          }
        }
        File destDir;
        // From FROYO on, the platform's public Pictures directory is used; older versions build
        // the same location by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
          destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Naru Wallpaper P");
        else
          destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Naru Wallpaper P");
        // The folder is created on the first export.
        if (!destDir.exists())
          destDir.mkdirs();
        String destPath = destDir.getAbsolutePath();
        if (destPath != null) {
          destPath = uniqueFilePath(destPath, baseFileName, extension);
        }
        uri = destPath != null ? Uri.parse(destPath) : null;
        if (uri != null) {
          File destFile = new File(uri.getPath());
          if (destFile != null) {
            try {
              AssetFileDescriptor assetInDesc = getResources().getAssets().openFd(assetPath);
              copyAssetToFile(assetInDesc, destFile);
              // Asks the media scanner to index the new file, so it becomes visible to gallery
              // apps and to MediaStore queries.
              Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
              mediaScanIntent.setData(uri);
              sendBroadcast(mediaScanIntent);
            } catch (IOException exception) {
              // A copy that fails returns no Uri.
              exception.printStackTrace();
              // The failed copy returns no Uri, and setAsWallpaper treats null as failure.
              uri = null;
            }
          }
        }
      }
    }
    return uri;
  }

  /**
   * Maps a photo position to its asset path under the gallery folder, using the photo_files array.
   * An index outside the array throws ArrayIndexOutOfBoundsException.
   */
  private String getAssetPath(int index) {
    final String assetPath = "Gallery125667/gallery_736011_660614_125667/";
    String fileName = "";

    String[] assetFiles = getResources().getStringArray(R.array.Gallery125667_photo_files);
    fileName = assetFiles[index];
    if (fileName != "") {
      fileName = assetPath + assetFiles[index];
    }
    return fileName;
  }

  private static String uniqueFilePath(final String directory, final String desiredName, final String desiredExtension) {
    File candidateFile = null;
    String simpleName = desiredName + desiredExtension;
    int numericSuffix = 0;
    candidateFile = new File(directory, simpleName);
    while (candidateFile.exists()) {
      simpleName = desiredName + (++numericSuffix) + desiredExtension;
      candidateFile = new File(directory, simpleName);
    }
    return "file://" + directory + File.separator + simpleName;
  }

  private static void copyAssetToFile(AssetFileDescriptor assetFile, File dest) throws IOException {
    InputStream inputStream = null;
    OutputStream outputStream = null;

    try {
      // Copies in 8 KB chunks.
      byte buffer[] = new byte[8192];
      int count = 0;

      inputStream = new BufferedInputStream(assetFile.createInputStream());
      outputStream = new BufferedOutputStream(new FileOutputStream(dest));
      // read returns -1 at end of stream, and a chunk may be shorter than the buffer, so only
      // count bytes are written.
      while ((count = inputStream.read(buffer)) != -1) {
        outputStream.write(buffer, 0, count);
      }
    } catch (IOException exception) {
      exception.printStackTrace();
      // Rethrown so that exportPhoto reports the failure by returning null.
      throw exception;
    } finally {
      // Both streams are closed even after a failure; an exception while closing replaces any
      // earlier one.
      try {
        if (inputStream != null)
          inputStream.close();
        if (outputStream != null)
          outputStream.close();
      } catch (IOException exception) {
        exception.printStackTrace();
        throw exception;
      }
    }
  }

  /**
   * From GINGERBREAD on, or when WallpaperHelper prefers a chooser, the photo is exported and
   * offered through an ACTION_ATTACH_DATA chooser. Otherwise, or when no activity handles the
   * chooser and no picker exists, the asset is streamed straight into WallpaperManager.
   */
  private void setAsWallpaper(int photoIndex) {
    if (wallpaperEnabled) {
      boolean setDirectly = true;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
        setDirectly = false;
        if (wallpaperEnabled) {
          Intent intent = null;
          String assetPath = getAssetPath(photoIndex);
          if (assetPath != "") {
            // wallpaperEnabled is true on this path, so the copy is exported under the "wallpaper"
            // base name.
            Uri uri = exportPhoto(photoIndex, wallpaperEnabled);
            if (uri == null) {
              Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
              // A failed export ends here and does not fall back to setting the wallpaper
              // directly.
              return;
            }

            File destFile = new File(uri.getPath());
            String pathInMediaStore = destFile.getAbsolutePath();
            ContentResolver mediaResolver = getContentResolver();
            // The scan started by exportPhoto runs asynchronously, so the row may not exist yet;
            // in that case a row holding only the file path is inserted below.
            Cursor cursor = mediaResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.ImageColumns._ID},
                MediaStore.Images.ImageColumns.DATA + "=? ",
                new String[]{pathInMediaStore}, null);
            Uri contentUri = null;
            if (cursor != null && cursor.moveToFirst()) {
              int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
              contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else {
              if (destFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, pathInMediaStore);

                contentUri = mediaResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
              }
            }
            if (cursor != null)
              cursor.close();

            if (contentUri != null) {
              // A MediaStore content URI is sent instead of the file URI so that receiving apps
              // can open the image through the content resolver.
              intent = new Intent(Intent.ACTION_ATTACH_DATA);
              intent.setDataAndType(contentUri, "image/*");
              intent.putExtra("mimeType", "image/*");
              String chooserTitle = getString(R.string.set_as_chooser_title);
              intent = Intent.createChooser(intent, chooserTitle);
              // Required because the chooser is started with a flag to run in a new task.
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              try {
                startActivity(intent);
              } catch (ActivityNotFoundException ignored) {
                // If nothing handles the chooser, the wallpaper picker is opened; if that is
                // unavailable too, the direct path below runs.
                if (WallpaperHelper.canOpenPicker())
                  WallpaperHelper.openPicker(this);
                else
                  setDirectly = true;
              }
            }
          }
        }
      }
      if (setDirectly) {
        try {
          String assetFile = getAssetPath(photoIndex);
          if (assetFile != "") {
            try {
              // Set before the call because setStream triggers the ACTION_WALLPAPER_CHANGED
              // broadcast; it is cleared again on failure so no success toast appears.
              wallpaperSet = true;
              InputStream inputStream = getResources().getAssets().open(assetFile);
              try {
                WallpaperManager.getInstance(this).setStream(inputStream);
              } finally {
                inputStream.close();
              }
            } catch (IOException ignored) {
              wallpaperSet = false;
              final String errorMessage = getString(R.string.failed_to_set_wallpaper);
              Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
            }
          }
        } catch (NullPointerException ignored) {
        }
      }
    }
  }

  @Override
  protected final boolean isAdsEnabled() {
    return false;
  }

  @Override
  public final String[] getActivityClasses() {
    return getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected final String getActivityType() {
    return "Photo Index";
  }

  @Override
  protected final String getActivityTitle() {
    return getString(R.string.Gallery125667_activity_title);
  }

  @Override
  protected final boolean showInterstitial() {
    return interstitialHelper.show(this, "none");
  }

  @Override
  protected final void setContentLayout() {
    setContentView(R.layout.photo_index_main);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public boolean onContextItemSelected(MenuItem item) {
    // The item id is the adapter position stored by onCreateContextMenu.
    final boolean handled;
    int itemId = item.getItemId();
    // NO_POSITION comes from getAdapterPosition when the item had no current position.
    if (itemId != RecyclerView.NO_POSITION) {
      switch (item.getGroupId()) {
        case 1:
          handled = true;
          if (wallpaperEnabled) {
            // Both permission request paths use code 2, which onRequestPermissionsResult matches
            // in order to resume with selectedItemId.
            pendingRequestCode = 2;
            selectedItemId = itemId;
            if (android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
              // The dialog's listener reacts only to the positive button, so choosing cancel drops
              // the request.
              if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String storagePermissionRequest = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialogInterface, int i) {
                    switch (i) {
                      case DialogInterface.BUTTON_POSITIVE:
                        ActivityCompat.requestPermissions(Gallery125667.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                        break;
                    }
                  }
                };
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setMessage(storagePermissionRequest).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);
                builder.create().show();
              } else {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
              }
            } else {
              // Permission is already held, so the wallpaper is set right away.
              setAsWallpaper(selectedItemId);
            }
          }
          break;
        case 2:
          handled = true;
          break;
        case 3:
          handled = true;
          if (shareEnabled) {
            Intent intent = null;
            if (shareEnabled) {
              intent = new Intent(Intent.ACTION_SEND);
              // The declared type matches the provider's getType, which reports JPEG for every
              // asset.
              intent.setType("image/jpeg");
              String assetPath = getAssetPath(itemId);
              if (assetPath != "") {
                // The path after the provider authority is exactly the asset path. The provider
                // strips the leading slash and opens that same asset, so no copy to storage is
                // needed for sharing.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev660614.app736011.provider.FileAssetProvider/" + assetPath));
                intent = Intent.createChooser(intent, getString(R.string.share_using));
              } else {
                intent = null;
              }
            }
            if (intent != null)
              startActivity(intent);
          }
          break;
        default:
          handled = super.onContextItemSelected(item);
          break;
      }
    } else {
      handled = super.onContextItemSelected(item);
    }
    return handled;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    // Registered for the activity's whole lifetime and unregistered in onDestroy.
    registerReceiver(wallpaperReceiver, filter);

    // -1 means not yet known, so the index is looked up only once.
    if (activityIndex == -1)
      activityIndex = ActivityUtils.findActivityIndex(this);

    initActivity();

    recyclerView = findViewById(R.id.recycler);

    if (recyclerView != null) {

      Display screen = ((WindowManager)getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      // For example, a 1000x1920 screen gives min(333,640)=333, so 1000/333=3 columns. Because 3
      // is below the exact ratio 3.003, it rounds up to 4 columns, and the thumbnail becomes
      // 1000/4=250.
      thumbnailSize = Math.min(screen.getWidth() / 3, screen.getHeight() / 3);
      columnCount = screen.getWidth() / thumbnailSize;
      // Rounding the column count up and then dividing the width makes whole columns fill the
      // screen width exactly.
      if (columnCount < (double)screen.getWidth() / (double)thumbnailSize)
        columnCount++;
      thumbnailSize = screen.getWidth() / columnCount;

      recyclerView.setHasFixedSize(true);

      switch (layoutMode) {
        case 0:
          layoutManager = new LinearLayoutManager(this);
          break;
        case 1:
          layoutManager = new GridLayoutManager(this, columnCount);
          break;
        default:
          layoutManager = new LinearLayoutManager(this);
          break;
      }

      recyclerView.setLayoutManager(layoutManager);

      // Created after thumbnailSize is final, because each holder reads it when it is built.
      adapter = new PhotoIndexAdapter(this);

      // Spacing is added only in grid mode.
      if (layoutMode == 1)
        recyclerView.addItemDecoration(new SpacingItemDecoration(this));

      recyclerView.setAdapter(adapter);
    }

    LinearLayout screenAdLayout = findViewById(R.id.contentAdLayout);
    AdManager.loadBanner(this, screenAdLayout, AdSettings.BannerType.CONTENT);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // Pairs with the registration in onCreate.
    unregisterReceiver(wallpaperReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case 2: {
        // grantResults is empty when the request is interrupted. A denial does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          setAsWallpaper(selectedItemId);
        }
        break;
      }
      default:
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

}
