/*
 * Shows a dialog holding a horizontal Gallery of thumbnails. The thumbnails come from MediaStore
 * images whose file path matches a pattern, loaded newest first by a background task, and the
 * dialog also shows a larger preview of the tapped one. The constructor wires the views and starts
 * loadImages, whose AsyncTask decodes each image, scales it to a thumbnail and publishes it to the
 * UI thread, where addImage appends it to the adapter. Tapping a thumbnail decodes a screen-width
 * preview and copies that photo's id, path and names into dialog fields. The preview's context
 * menu then shares, opens or deletes using those fields, so a selection must come before any menu
 * action.
 */
package com.js.youtubechart;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class GalleryDialog extends Dialog implements View.OnClickListener
{
	/**
	 * Backs the gallery; its photo list is the one the loader fills and delete shrinks.
	 */
	private ImageAdapter imageAdapter;
	
	/**
	 * Replaced on each loadImages call, since an AsyncTask instance can be executed only once.
	 */
	LoadImagesFromSDCard task = new LoadImagesFromSDCard();

	ImageButton imageButton; 
	
	/**
	 * MediaStore row id of the selected image; 0, its default, means none has been chosen yet,
	 * which browseGallery checks.
	 */
	int imageid; 
	
	String filename;
	
	String description;
	
	ImageButton closeButton;
	
	EditText urlField;
	
	TextView sourceText;
	
	String title;
	
	String displayname;
	
	YoutubeChartActivity browser;
	
	/**
	 * Gallery position of the selected image; delete removes the adapter entry at this index.
	 */
	int selectedposition;
	
	/**
	 * Row count of the last query, written on the loader's worker thread.
	 */
	int size;
	
	/**
	 * Number of thumbnails now in the adapter, refreshed by showTotal.
	 */
	int currentcount = 0;
	
	/**
	 * Row count the query reported, lowered by one on each delete.
	 */
	int totalcount = 0;
	
	/**
	 * Builds the views, attaches listeners and starts loading at once; the activity is kept for
	 * resources, the content resolver, the clipboard and starting other activities.
	 */
	public GalleryDialog(YoutubeChartActivity activity, int theme)
	{
		super(activity, theme);

		this.browser = activity; 
		
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.gallery_dialog);

		Gallery g = (Gallery) findViewById(R.id.gallery1); 		
		sourceText = (TextView) findViewById(R.id.source_text); 
		
		imageAdapter = new ImageAdapter(activity, R.layout.grid_item);  
		
		imageButton = (ImageButton) findViewById(R.id.image1); 
		imageButton.setOnClickListener(this); 
		
		closeButton = (ImageButton) findViewById(R.id.closeButton); 
		closeButton.setOnClickListener(this); 
		
		// Registering the preview button lets a long press open the context menu; onClick opens
		// the same menu on a plain tap.
		this.registerForContextMenu(imageButton); 
		imageButton.setOnCreateContextMenuListener(this); 
		g.setAdapter(imageAdapter); 
		
		g.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
			public void onItemClick(AdapterView parent, View v, int position, long id) {
				
				// The preview and path are shown only once something is picked; delete hides them
				// again.
				imageButton.setVisibility(View.VISIBLE); 
				sourceText.setVisibility(View.VISIBLE); 
				
				// Each adapter item is a LoadedImage published by the loader.
				ImageAdapter i = (ImageAdapter) parent.getAdapter(); 
				LoadedImage photo = (LoadedImage) i.getItem(position); 
				
				
				selectedposition = position; 
				
				final BitmapFactory.Options bfo=new BitmapFactory.Options();  				
				// True reads only the bounds first, so a picture wider than the screen is sampled down to fit it.
				bfo.inJustDecodeBounds=true;   
				
				filename = photo.getData();
				sourceText.setText(filename);
				// This first decode only fills outWidth and outHeight and returns no pixels.
				BitmapFactory.decodeFile(filename, bfo);
				// Example: a 1920 pixel wide picture on a 480 pixel wide screen gives 4, so it
				// decodes at about a quarter of each side; a picture narrower than the screen
				// gives 0, which the decoder treats as 1.
				bfo.inSampleSize = bfo.outWidth / browser.getResources().getDisplayMetrics().widthPixels;
				bfo.inJustDecodeBounds=false;
				Bitmap bm = BitmapFactory.decodeFile(filename, bfo); 
				imageButton.setImageBitmap(bm);   
				
				// These fields are what shareImage, browseGallery and delete read later.
				title = photo.getTitle(); 
				displayname = photo.getDisplayName(); 
				description = photo.getDescription(); 
				imageid = photo.getID();   
			 
			}
		});			
		
		
		
		loadImages(); 
		
		setTitle("Capture Gallery"); 

	}	
	
	@Override
	public void onClick(View v) 
	{
		// A tap on the preview opens the same context menu a long press would.
		if(v == imageButton)
		{
			v.showContextMenu(); 
		}
		
		if(v == closeButton)
		{
			dismiss();
		}
	}
	
	@Override 
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Gallery Menu");
		// Item ids must match the cases in both onMenuItemSelected and onContextItemSelected.
		menu.add(0,BaseActivity.MENU_SHARE,0, R.string.menu_share);
		menu.add(0,BaseActivity.MENU_GALLERY,0, R.string.menu_gallery);
		menu.add(0,BaseActivity.MENU_REMOVE,0, R.string.menu_delete_image);
		menu.add(0,BaseActivity.MENU_DISMISS,0, R.string.menu_dismiss); 
		
	}	
	
	@Override 
	public boolean onMenuItemSelected(int featureId, MenuItem item) 
	{
		// Returns true only for the four known ids arriving with the context menu feature.
		super.onMenuItemSelected(featureId, item);
		// Context menu picks on a Dialog arrive here with FEATURE_CONTEXT_MENU; MENU_DISMISS only
		// closes the menu.
		if(featureId == Window.FEATURE_CONTEXT_MENU)
		{
			switch(item.getItemId())
			{	
			case BaseActivity.MENU_SHARE:
				shareImage(); 
				return true;	
			case BaseActivity.MENU_GALLERY:
				browseGallery(); 
				return true; 
			case BaseActivity.MENU_REMOVE:
				delete(); 
				return true; 			
			case BaseActivity.MENU_DISMISS:
				return true;    
			}
		}
		return false;
		
	}
	
	@Override 
	public boolean onContextItemSelected(MenuItem item) 
	{
		// Same dispatch as onMenuItemSelected, for context menu picks routed this way instead.
		super.onContextItemSelected(item);
		
		switch(item.getItemId())
		{
		case BaseActivity.MENU_SHARE:
			shareImage(); 
			return true;			
		case BaseActivity.MENU_GALLERY:
			browseGallery(); 
			return true;
		case BaseActivity.MENU_REMOVE:
			delete(); 
			return true; 		
		case BaseActivity.MENU_DISMISS:
			return true;
		}
		return false;
	}
	
	
	/**
	 * Deletes the selected image's MediaStore row by id, then drops it from the adapter at
	 * selectedposition and hides the preview. Any exception is shown as a short toast and skips
	 * the remaining steps.
	 */
	private void delete()
	{	
		try
		{
			Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ""+imageid);
			browser.getContentResolver().delete(uri, null, null);
			// Tells observers of the whole images collection that it changed, not only this row.
			browser.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
			
			imageAdapter.photos.remove(selectedposition);
			imageAdapter.notifyDataSetChanged(); 
			imageButton.setVisibility(View.GONE); 
			sourceText.setVisibility(View.GONE); 
			
			totalcount--; 
			showTotal(); 
		}
		catch(Exception e)
		{
			showMsg(e.getMessage()); 
		}

	}
	
	/**
	 * Same steps as delete(), but takes the row id from the given photo; the adapter entry removed
	 * is the one at selectedposition, and the preview stays visible.
	 */
	private void delete(LoadedImage photo)
	{	
		try
		{
			Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ""+photo.getID());
			browser.getContentResolver().delete(uri, null, null);
			browser.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
			
			imageAdapter.photos.remove(selectedposition);
			imageAdapter.notifyDataSetChanged(); 
			
			totalcount--; 
			showTotal(); 
		}
		catch(Exception e)
		{
			showMsg(e.getMessage()); 
		}

	}
	
	/**
	 * Asks another app to view the selected image through its content URI; does nothing while
	 * imageid is 0.
	 */
	private void browseGallery() 
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		
		if(imageid != 0)
		{	
			
			Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ""+imageid);
		
			intent.setData(uri);		
	
			// Started through the activity with request code 1, so any result goes to the
			// activity's onActivityResult, not to this dialog.
			browser.startActivityForResult(intent, 1);	
		}	
	}
	
	
	/**
	 * Same as browseGallery(), using the id of the given photo.
	 */
	private void browseGallery(LoadedImage photo) 
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		
		if(photo.getID() != 0)
		{	
			
			Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ""+photo.getID());
		
			intent.setData(uri);		
	
			browser.startActivityForResult(intent, 1);	
		}	
	}	
	
	/**
	 * Sends the selected image with ACTION_SEND through a chooser. The display name goes into the
	 * subject and text and onto the clipboard, and the long toast asks the user to paste it as a
	 * caption.
	 */
	public void shareImage()
	{
		showMsg("Please use 'Paste' to insert comment -> caption (facebook)", true);
		
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		
		Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ""+imageid);

		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "True Visions - "+displayname);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, displayname);	

		 // Local Device Clipboard
		ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE); 
		clipboard.setText(displayname);
		
		// The stream is the content URI, not the file path, so the receiving app reads the image
		// through the resolver.
		sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
	
		// The MIME type is fixed to JPEG whatever the file is.
		sharingIntent.setType("image/jpeg");
		browser.startActivity(Intent.createChooser(sharingIntent, "Share True Visions")); 
	}
	
	/**
	 * Same as shareImage(), with id and display name taken from the given photo.
	 */
	public void shareImage(LoadedImage photo)
	{
		showMsg("Please use 'Paste' to insert comment -> caption (facebook)", true);
		
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		
		Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ""+photo.getID());

		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "True Visions - "+photo.getDisplayName());
		sharingIntent.putExtra(Intent.EXTRA_TEXT, photo.getDisplayName());	

		 // Local Device Clipboard
		ClipboardManager clipboard = (ClipboardManager) browser.getSystemService(Context.CLIPBOARD_SERVICE); 
		clipboard.setText(photo.getDisplayName());
		
		sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
	
		sharingIntent.setType("image/jpeg");
		browser.startActivity(Intent.createChooser(sharingIntent, "Share True Visions")); 
	}
	
	/** Load Images from SDCard */
	private void loadImages(){
		clearTotal();
		// A running loader is only flagged through its own cancel(); it stops after finishing its
		// current image.
		if (task.getStatus() == AsyncTask.Status.RUNNING)
			task.cancel();
		// The list is emptied and the gallery told before the new task starts, so old thumbnails
		// do not stay on screen.
		imageAdapter.clearPhoto();
		imageAdapter.notifyDataSetChanged();
		task = new LoadImagesFromSDCard();
		task.execute();
	}
	
	/** Add image to Gallery */
	private void addImage(LoadedImage...value){
		// Runs on the UI thread from onProgressUpdate; each image is appended and the gallery
		// refreshed one at a time, so thumbnails appear as they decode.
		for (LoadedImage image : value) {
			imageAdapter.addPhoto(image);
			imageAdapter.notifyDataSetChanged();
			showTotal();
		}
	}
	
	private void showTotal(){
		currentcount = imageAdapter.getCount();
	}
	
	private void clearTotal(){
	}
	
	/**
	 * Adapter over an in-memory list of LoadedImage, using the position as the item id.
	 */
	class ImageAdapter extends BaseAdapter 
	{ 
		int resource;  
		
		private Context mContext;
		private ArrayList<LoadedImage> photos = new ArrayList<LoadedImage>();
		private int itemBackground; 		
		
		public ImageAdapter(Context c) 
		{
			mContext = c; 
			
            // Reads the first attribute of the Gallery1 styleable as the item background resource,
            // 0 if unset; recycle releases the TypedArray.
            TypedArray attrs = browser.obtainStyledAttributes(R.styleable.Gallery1); 
            itemBackground = attrs.getResourceId(0, 0);
            attrs.recycle();			
                      
		} 
		
		
		public ImageAdapter(Context c, int _resource) 
		{
			mContext = c;
			resource = _resource;
            TypedArray attrs = browser.obtainStyledAttributes(R.styleable.Gallery1); 
            itemBackground = attrs.getResourceId(0, 0);
            attrs.recycle();           
		} 	
		
		public void clearPhoto(){
			photos.clear();
		}
	      
		public void addPhoto(LoadedImage photo){
			photos.add(photo);
		}
	      
		@Override
		public int getCount() {
			return photos.size();
		}
	      
		@Override
		public Object getItem(int position) {
			return photos.get(position);
	    }
	      
		@Override
		public long getItemId(int position) {
			return position;
		}
	 

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Creates a new view on every call at a fixed 150 by 120 pixels, stretching the 140 by
			// 120 thumbnail to fill it.
			ImageView imageView = new ImageView(browser);

			imageView.setImageBitmap(photos.get(position).getBitmap());
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new Gallery.LayoutParams(150, 120));
			imageView.setBackgroundResource(itemBackground);
			
			return imageView;
			
			
		}
	}
	
	/**
	 * Holds one decoded thumbnail plus the MediaStore id, file path, title, display name and
	 * description read for it.
	 */
	private static class LoadedImage {
		Bitmap mBitmap;
		private int id;
		private String data; 
		private String title;
		private String displayname;		
		String description;
 
		LoadedImage(Bitmap bitmap) {
			mBitmap = bitmap;
			description = ""; 
		}
		
		LoadedImage(Bitmap bitmap, String _description) {
			mBitmap = bitmap;
			description = _description; 
		}	
		
		LoadedImage(Bitmap bitmap, int _id, String _data, String _title, String _displayname, String description) {
			mBitmap = bitmap;
			id = _id; 
			data = _data; 
			title = _title; 
			displayname = _displayname;
			this.description = description; 
		} 
		
		public void updateDescription(String _description)
		{
			description = _description;  
		}
		
		public Bitmap getBitmap() {
			return mBitmap;
		}
		
		public String getDescription(){
			return description; 
		}
		
		public int getID()
		{
			return id; 
		}
		
		public String getData()
		{
			return data; 
		}
		
		public String getTitle()
		{
			return title; 
		}
		
		public String getDisplayName()
		{
			return displayname; 
		}
	}
	
	/**
	 * Queries on a worker thread and hands each thumbnail to the UI thread through
	 * publishProgress; canceled is its own stop flag, separate from AsyncTask's built-in
	 * cancellation.
	 */
	class LoadImagesFromSDCard extends AsyncTask<Object, LoadedImage, Object> 
	{ 
		private boolean canceled = false;
	     
		@Override
		protected Object doInBackground(Object... params) {
			String[] projection = new String[] { 
					MediaStore.Images.Media._ID, 
					MediaStore.Images.Media.DATA, 
					MediaStore.Images.Media.TITLE, 
					MediaStore.MediaColumns.DISPLAY_NAME, 
					MediaStore.Images.Media.DESCRIPTION
			};   
			
			// SQL LIKE filter on the file path column; the query below orders rows newest first by
			// DATE_ADDED.
			String camerasearch = MediaStore.Images.Media.DATA+" LIKE '%youtube_%'";
			
			Cursor maincursor = browser.managedQuery(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, camerasearch, null, MediaStore.Images.Media.DATE_ADDED+" DESC"); 
			
			// getColumnIndexOrThrow throws IllegalArgumentException if a projected column is
			// absent, before any row is read.
			int columnIndex = maincursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
			
			int descColumnIndex = maincursor.getColumnIndexOrThrow(MediaStore.Images.Media.DESCRIPTION);
			
			int dataColumnIndex = maincursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			
			int displayColumnIndex = maincursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME);
			
			int titleColumnIndex = maincursor.getColumnIndexOrThrow(MediaStore.Images.Media.TITLE);


			int imageID; 
			String desc; 
			String displayname; 
			String title; 
			String data; 
			
			// size, totalcount and currentcount are dialog fields, set here on the worker thread.
			size = maincursor.getCount();
			totalcount = size;
			currentcount = 0;
			
			for(int i = 0; i < size; i++){
				maincursor.moveToPosition(i);
				
				imageID = maincursor.getInt(columnIndex);
				
				desc = maincursor.getString(descColumnIndex);
				title = maincursor.getString(titleColumnIndex); 
				displayname = maincursor.getString(displayColumnIndex); 
				data = maincursor.getString(dataColumnIndex); 
 
				Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageID+""); 

			
	            // An IOException while opening or closing the stream skips that row and the loop
	            // goes on.
	            try 
	            {	 
	                InputStream stream = browser.getContentResolver().openInputStream(uri);
	                // decodeStream returns null for data it cannot decode, and that row then
	                // publishes nothing.
	                Bitmap bitmap = BitmapFactory.decodeStream(stream); 
	                stream.close();
	            	
	                if(bitmap != null) 
	                { 
	                	// Scaled to exactly 140 by 120 pixels without keeping the aspect ratio,
	                	// then the full-size bitmap is recycled at once to free its memory before
	                	// the next row.
	                	Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, 140, 120, true); 
	                	bitmap.recycle();  
	                	
	                	if(newBitmap != null) 
	                	{ 
	                   		publishProgress(new LoadedImage(newBitmap, imageID, data, title, displayname, desc));  
						}
	                	

	                }	
	                
	                
	                // The stop flag is checked once per row, after that row's image is handled.
	                if (this.canceled)
	                	return null;  
	                
	            } catch (IOException e) {
	            } 
	             
	       }         
	       return null; 
	     } 
	     
	     
		 public void cancel()
		 {
			   this.canceled = true; 
		 }

		 @Override
		 public void onProgressUpdate(LoadedImage...value)
		 {
		    // Runs on the UI thread, so the adapter may be changed here.
		    addImage(value); 
		 }

		 @Override
		 protected void onPostExecute(Object result)
		 {
		    // A stopped task empties the adapter's list, but the gallery is not notified here.
		    if (this.canceled)
		       imageAdapter.clearPhoto();
	     }
	   
	} 
	
	private void showMsg(String message)
	{
		showMsg(message, false); 
	}
	
	/**
	 * Centres the toast and halves its default offsets.
	 */
	private void showMsg(String message, boolean lengthLong)
	{
		Toast msg; 				
		if(lengthLong)
			msg = Toast.makeText(browser, message, Toast.LENGTH_LONG); 
		else
			msg = Toast.makeText(browser, message, Toast.LENGTH_SHORT); 
			
		msg.setGravity(Gravity.CENTER, msg.getXOffset()/2, msg.getYOffset()/2);  
		msg.show(); 
	}
	
}
