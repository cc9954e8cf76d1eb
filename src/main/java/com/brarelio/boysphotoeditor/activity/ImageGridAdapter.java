/*
 * Backs a RecyclerView grid of image files, where each cell loads its file with Glide. A tap opens
 * a dialog showing the decoded image, with delete and share buttons that call back into deleteFile
 * and shareImage. The files list is the caller's own, so deleteFile's removal changes it for the
 * caller as well. Positions captured when a cell is bound serve as indices into that list.
 */
package com.brarelio.boysphotoeditor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brarelio.boysphotoeditor.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by this adapter alone, so no finished activity outlives it. onCreateViewHolder shadows
     * it with an inflater taken from the parent's context.
     */
    private LayoutInflater inflater = null;

    ArrayList<File> files;
    Context context;

    public ImageGridAdapter(Activity activity, ArrayList<File> files) {
        this.files = files;
        this.context = activity;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getItemCount() {
        return files.size();
    }

    void shareImage(String path) {
        Uri imageUri = Uri.fromFile(new File(path));
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);

        context.startActivity(Intent.createChooser(sharingIntent, "Share Image Using"));
    }

    public void showImageDialog(String path, int position) {
        final Dialog dialog = new Dialog(context, R.style.GdxTheme);
        // Window features must be requested before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable cd = new ColorDrawable(Color.BLACK);
        // An alpha of 150 out of 255 makes the black backdrop about 59% opaque.
        cd.setAlpha(150);
        dialog.getWindow().setBackgroundDrawable(cd);
        dialog.setContentView(R.layout.dialog);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.main_image);
        RelativeLayout deleteButton = (RelativeLayout) dialog.findViewById(R.id.delete);
        RelativeLayout shareButton = (RelativeLayout) dialog.findViewById(R.id.share);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // Decodes the full-size image on the calling thread; if the file can't be decoded,
        // decodeFile returns null and the view stays empty.
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        imageView.setImageBitmap(bitmap);
        deleteButton.setOnClickListener(new DeleteClickListener(this, path, position, dialog));

        shareButton.setOnClickListener(new ShareClickListener(this, path));
        dialog.show();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Replace the VM policy with one that has no checks enabled
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Log.d("TAG", "onCreateViewHolder: " +viewType);
        return new ImageViewHolder(inflater.inflate(R.layout.gridview_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageHolder = (ImageViewHolder) holder;
        imageHolder.imageView.setOnClickListener(new ItemClickListener(this, position));
        Glide.with(context).load(files.get(position)).into(imageHolder.imageView);
    }


    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.image);
        }

        @Override
        public void onClick(View view) {

        }

    }


    public boolean deleteFile(String mediaPath, int location) {

        try {
            Uri mediaUri = Uri.parse(mediaPath);
            File file = new File(mediaUri.getPath());
            // When the file is missing or can't be deleted, the method returns false and leaves
            // the list alone. Only a successful delete reaches the MediaStore and list updates.
            if (file.exists()) {
                if (file.delete()) {
                    // Removes the MediaStore row whose DATA column holds this absolute path, so
                    // MediaStore stops listing the deleted image.
                    context.getContentResolver().delete(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            MediaStore.Images.Media.DATA
                                    + "=?", new String[]{file.getAbsolutePath()});
                    context.getContentResolver().notifyChange(Uri.parse("file://" + file.getPath()), null);

                    files.remove(location);
                   // Every cell has to be rebound because each ItemClickListener holds a fixed
                   // position. For example, deleting position 2 of 5 moves the old 3 and 4 to 2
                   // and 3, and rebinding gives those cells listeners with the new indices.
                   notifyDataSetChanged();
                    System.out.println("file Deleted :"
                            + mediaUri.getPath());
                    return true;
                } else {
                    System.out.println("file not Deleted :"
                            + mediaUri.getPath());
                }
            }
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
        return false;
    }


}
