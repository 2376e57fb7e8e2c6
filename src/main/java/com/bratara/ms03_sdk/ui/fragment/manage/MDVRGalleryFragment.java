/*
 * The list field holds absolute image paths and is shared by the adapter and the click handler.
 * loadData refills the list in place from the gallery folder and then notifies the adapter.
 * onCreateView builds the adapter around that same list and sets up the grid and the tap handler.
 * Each cell decodes its file whenever it is bound. The tap handler passes all listed paths to the
 * viewer.
 */
package com.bratara.ms03_sdk.ui.fragment.manage;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratara.meisdk.adapter.CommonAdapter;
import com.bratara.meisdk.adapter.MultiItemTypeAdapter;
import com.bratara.meisdk.adapter.base.ViewHolder;
import com.bratara.ms03_sdk.R;
import com.bratara.ms03_sdk.ui.activity.ImageViewerActivity;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * A three-column grid of the JPEG files in DCIM/bratara_mdvr_pic. Tapping one opens
 * ImageViewerActivity with every listed image.
 */
public class MDVRGalleryFragment extends Fragment {

    private RecyclerView rvGallery;
    /**
     * Backing list handed by reference to the adapter, so loadData must mutate it in place rather
     * than assign a new list.
     */
    private List<String> list = new ArrayList<String>();
    private CommonAdapter<String> commonAdapter;
    private View rootView;

    public MDVRGalleryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Returns the external storage root when it is mounted, otherwise the application's internal
     * files directory.
     */
    public String getInnerSDCardPath() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().getPath();
        } else {
            return getContext().getApplicationContext().getFilesDir()
                    .getAbsolutePath();
        }
    }

    public void loadData() {
        // Cleared first, so repeated calls do not duplicate entries.
        list.clear();
        String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/bratara_mdvr_pic";
        File file = new File(path);
        if (file.exists()) {
            File[] files = file.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    String path = pathname.getName();
                    // Splits on literal dots and takes the last piece as the extension, for
                    // example "a.b.jpg" gives "jpg". A name without a dot yields the whole name.
                    // The comparison is case-sensitive, so "IMG.JPG" is not listed.
                    String[] strArray = path.split("\\.");
                    String suffixName = strArray[strArray.length - 1];
                    if (pathname.isFile()) {
                        if (suffixName.equals("jpg")
                                || suffixName.equals("jpeg")) {
                            return true;
                        }
                    }
                    return false;
                }
            });
            // listFiles returns null on an I/O error or when the path is not a directory; the list
            // then stays empty.
            if (files != null) {
                for (File f : files) {
                    // Order follows listFiles, which gives no sorting guarantee.
                    list.add(f.getAbsolutePath());
                }
            }
        }
        // Runs even when the folder is missing, so the cleared list is shown. Needs onCreateView
        // to have run first, because commonAdapter is null before that.
        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated against the container without attaching; the fragment manager attaches the
        // returned view.
        rootView = inflater.inflate(R.layout.fragment_gallery, container,false);
        rvGallery = (RecyclerView) rootView.findViewById(R.id.rc_gallery);

        commonAdapter = new CommonAdapter<String>(getActivity(), R.layout.rv_image_item, list) {
            @Override
            protected void convert(ViewHolder holder, String item, int position) {
                // BitmapFactory.decodeFile returns null for an unreadable file, which is then
                // passed to the image view.
                holder.setImageBitmap(R.id.iv_gallery_item, BitmapFactory.decodeFile(item));
            }
        };
        commonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(getActivity(), ImageViewerActivity.class);
                intent.putExtra("image_position", position);
                String[] imageUrls = new String[list.size()];
                String ids[] = new String[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    ids[i] = i + "";
                    imageUrls[i] = "file://" + list.get(i);
                }
                intent.putExtra("image_ids", ids);
                intent.putExtra("image_urls", imageUrls);
                startActivityForResult(intent, 0);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        rvGallery.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvGallery.setAdapter(commonAdapter);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
