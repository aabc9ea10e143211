/*
 * Builds one photo viewer page from the arguments that newInstance sets: the image path, title,
 * caption and whether the caption panel starts open. The image loader goes into a field and not
 * into the arguments, so onCreate makes a new one when it is absent. onCreateView asks the loader
 * for the bitmap, shows a cached one at once, and fills the text views. setCaptionVisible records
 * the state and also opens or closes the panel if the view has been built.
 */
package com.mivorio.dev660614.app736011;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * One page of the photo viewer: the photo, with its title and caption in a sliding panel below.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_IMAGE_PATH = "image_path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    private AsyncImageLoader loader;
    private boolean captionVisible;
    private SlidingPanel captionPanel;

    /**
     * The loader is stored in a field, not in the arguments, so it lasts only for this instance.
     */
    public static PhotoViewerFragment newInstance(String imagePath, String title, String caption, boolean captionsVisible, AsyncImageLoader loader) {
        Bundle args = new Bundle();
        args.putString(ARG_IMAGE_PATH, imagePath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);

        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is read on each creation, so a re-created page takes its caption state from the
        // arguments and not from later calls to setCaptionVisible.
        captionVisible = getArguments().getBoolean(ARG_CAPTIONS_VISIBLE);
        // A fragment that the system re-creates is handed no loader.
        if (loader == null)
            loader = AsyncImageLoader.create(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View page = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();

        // The same tag scheme as the index: the tag marks the pending load, cleared on a cache hit.
        String imagePath = args.getString(ARG_IMAGE_PATH);
        PhotoView photo = page.findViewById(R.id.photo);
        photo.setTag(imagePath);
        BitmapDrawable bitmap = loader.load(imagePath, new PhotoViewBitmapCallback(photo, imagePath));
        if (bitmap != null) {
            photo.setImageDrawable(bitmap);
            photo.setTag(null);
        }

        ((TextView) page.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) page.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));

        captionPanel = page.findViewById(R.id.caption_panel);
        captionPanel.setBackground(GradientBackgrounds.createGradientBackground());
        // Without animation, the panel is at once open or closed to match captionVisible when the
        // page is first built.
        captionPanel.setExpanded(captionVisible, false);
        return page;
    }

    public void setCaptionVisible(boolean visible, boolean animate) {
        captionVisible = visible;
        // Before onCreateView the panel does not exist yet; the recorded state is applied when the
        // panel is built.
        if (captionPanel != null)
            captionPanel.setExpanded(visible, animate);
    }
}
