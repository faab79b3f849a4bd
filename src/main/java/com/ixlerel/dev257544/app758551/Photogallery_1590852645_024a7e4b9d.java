/*
 * Shows a fixed set of bundled gallery images as a list or grid of square thumbnails and lets the
 * user open one, share it, or use it as wallpaper. The adapter reads thumbnail file names from one
 * string array, while the save, share and wallpaper actions read another; both are indexed by the
 * same adapter position. A long press builds a context menu whose item ids are that position, and
 * the menu handler routes to sharing or, after the storage permission is granted, to the wallpaper
 * path. The wallpaper path copies the asset into public storage, registers it with the media store
 * and offers an "attach data" chooser, or else streams the asset into the wallpaper service
 * directly. The wallpaperPending flag links that request to the broadcast receiver, which shows a
 * success toast when the wallpaper changes.
 */
package com.ixlerel.dev257544.app758551;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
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

public class Photogallery_1590852645_024a7e4b9d extends AndromoActivity implements PhotoClickListener
{
	/**
	 * Request code used when the rationale dialog's OK button asks for storage permission; the
	 * wallpaper menu branch always sets it to 2, the code onRequestPermissionsResult handles.
	 */
	int pendingRequestCode;
	/**
	 * -1 means the layout style has not been resolved yet; onCreate resolves it once and copies it
	 * into layoutMode.
	 */
	int layoutStyle = -1;
    /**
     * Fixed once when the class loads; the view holder reads it to decide whether to add the
     * wallpaper menu entry, and every wallpaper method checks it again before acting.
     */
    private static boolean isWallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private static boolean isSharingEnabled = true; 
	private static AndromoActivity.PreferenceHelper preferenceHelper = new AndromoActivity.PreferenceHelper(); 

	/**
	 * Adapter position saved before the permission request, so that setAsWallpaper still knows
	 * which photo to use once the asynchronous permission result arrives.
	 */
	private int pendingItemId;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter photoAdapter;
	private int selectedIndex = -1;
	private boolean wallpaperPending = false;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as this
	 * activity.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	
	/**
	 * Both values are computed in onCreate from the display size before the adapter is created.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;	
	// 0 = list, 1 = grid
	private int layoutMode = LayoutStyleResolver.GRID;
	
	@Override
	protected final String getActivityTitle()
	{
		return getString(R.string.Photogallery_1590852645_024a7e4b9d_activity_title);
	}
	
	@Override
	protected final String getActivityType()
	{
		return "Photo Index";
	}	
	
	/**
	 * Binds each position to a thumbnail view and passes clicks and context-menu requests back
	 * through the PhotoClickListener given to it.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		private ImageLoader imageLoader = null;
		private final LayoutInflater inflater;	
		Resources resources;	
		int photoIndexFilesId = R.array.Photogallery_1590852645_024a7e4b9d_photo_index_files;
		String[] photoFiles;
		private int thumbnailSize;
		private PhotoClickListener clickListener;	
		
		public PhotoAdapter(Context context, int thumbnailSize,
			PhotoClickListener clickListener)
		{			
			super();
			inflater = LayoutInflater.from(context);	
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();			
			// Thumbnail names come from the index-files array; its length sets the item count, so
			// it must have as many entries as the array used by getPhotoPath.
			photoFiles = resources.getStringArray(photoIndexFilesId);
			this.thumbnailSize = thumbnailSize;
			this.clickListener = clickListener;
		}		

		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index)
		{
			PhotoViewHolder holder = (PhotoViewHolder)viewHolder;
		
			// A holder whose layout has no thumbnail view is left unbound.
			if ((holder == null) || (holder.thumbnail == null)) return;
			
			String path = "Photogallery_1590852645_024a7e4b9d/" + "gallery_0" + "/"
				+ photoFiles[index];
			ImageLoadTask loadTask = new ImageLoadTask(holder.thumbnail, path);
			// The tag records which asset path the view is waiting for; it is cleared when load
			// returns a drawable straight away, because then no later update for this view is
			// needed.
			holder.thumbnail.setTag(path);
			
			BitmapDrawable drawable = imageLoader.load(path, loadTask);
			
			if (drawable != null) 
			{
				holder.thumbnail.setImageDrawable(drawable);
				holder.thumbnail.setTag(null);
			}			
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.index_grid_entry, parent, false);
			// Each holder gets the square size computed by the activity, so all thumbnails share
			// one size.
			return new PhotoViewHolder(view, thumbnailSize, clickListener);
		}
		
		public static final class PhotoViewHolder
			extends RecyclerView.ViewHolder
			implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			private PhotoClickListener clickListener;
			
			public PhotoViewHolder(View view, int thumbnailSize,
				PhotoClickListener clickListener)
			{
				super(view);
				this.clickListener = clickListener;
				view.setOnClickListener(this);				
			
		        // With both features off no context menu is registered, so a long press does
		        // nothing.
		        if ((isWallpaperEnabled) || (isSharingEnabled)) view.setOnCreateContextMenuListener(this);
				
				thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
				
				if (thumbnail != null) 
				{				
					// Forces a square thumbnail of the computed side, overriding the size in the
					// inflated layout.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
						thumbnailSize, 
						thumbnailSize));
				}
			}
		
			@Override
			public final void onClick(View view)
			{
				if (clickListener != null) 
				{
					// getAdapterPosition can return RecyclerView.NO_POSITION if the holder has
					// been unbound; that value is passed on unchanged.
					int position = this.getAdapterPosition();
					
					clickListener.onPhotoClick(position);
				}
			}
			
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, 
					ContextMenu.ContextMenuInfo menuInfo) 
			{
				int position = this.getAdapterPosition();
				// The item id of each entry is the adapter position, and the group id selects the
				// action: 1 for wallpaper and 3 for share, matching the cases in
				// onContextItemSelected.
				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (isWallpaperEnabled)
				{
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				
				if (isSharingEnabled)
				{
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}			
		}
	}
	
	@Override
	protected final void setContentLayout()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public final String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}	
	
    @Override
    protected final boolean isHomeActivity()
    {
        return false;
    }	
	
	@Override
	public final void loadContentAd() 
	{
		super.loadContentAd();
		// Same banner placement as in onCreate, loaded into the layout slot reserved for content
		// ads.
		LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdBannerHelper.loadBanner(this, contentAdLayout, AdConfig.Placement.CONTENT);
	}	
	
	/**
	 * Copies the chosen asset into the public Pictures folder under a name that does not collide
	 * with existing files and returns its file URI, or null when there is no path or the copy
	 * fails. For a wallpaper the base name becomes "wallpaper" but the asset's extension is kept,
	 * so "sea.png" becomes "wallpaper.png", or "wallpaper1.png" if that already exists.
	 */
	private Uri saveToGallery(int index, boolean isWallpaper)
	{
		String photoPath = getPhotoPath(index);
		Uri result = null;
		File resultFile = null;
		
		if (photoPath != "")
		{
			Uri photoPathUri = Uri.parse(photoPath);
			
			if (photoPathUri != null)
			{
				String filename = photoPathUri.getLastPathSegment();
				// Takes the extension with its dot, so "photo.jpg" gives ".jpg".
				String extension = filename.substring(filename.lastIndexOf("."));
				
				if (isWallpaper)
				{
					if ((filename != null) && (!"".equals(filename)))
					{
						extension = filename
							.substring(filename.lastIndexOf("."));
						filename = "wallpaper";
					}
					else
					{
						filename = "wallpaper";
						extension = ".jpg";
					}
				}
				else
				{
					if ((filename == null) || ("".equals(filename)))
					{
						filename = "image";
						extension = ".jpg";
					}
				}
				
				File path;
				
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) 
				{
					path = new File(Environment.
						getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),  
						File.separator + "Asian Beautiful Girl Wallpaper");
				} 
				else 
				{
					path = new File(Environment.getExternalStorageDirectory() + 
						File.separator + "Pictures" + File.separator +
						  "Asian Beautiful Girl Wallpaper");
				}
				
				// The folder is created on first use; any error here is not checked, and a failed
				// copy surfaces later as an IOException.
				if (!path.exists()) path.mkdirs();
				
				String pictureDirectory = path.getAbsolutePath();
				
				if (pictureDirectory != null)
				{
					String uriString = buildUniqueFileUri(pictureDirectory,
						filename, extension);
					
					if (uriString != null)
					{
						result = Uri.parse(uriString);
						
						if (result != null) resultFile = new File(result.getPath());
					}
				}
				
				if (resultFile != null)
				{
					try 
					{
						AssetFileDescriptor afd = getResources().getAssets().
							openFd(photoPath);
						copyAssetToFile(afd, resultFile);
						
						// Asks the media scanner to index the new file so that gallery apps can
						// see it.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, 
							result));
						
					} catch (IOException e1) 
					{
						e1.printStackTrace();
						result = null;
					}
				}
			}
		}
			
		return result;
	}
	
	/**
	 * Returns the media store content URI for a file. A row whose DATA column equals the absolute
	 * path is reused, so saving the same file twice gives the same id; otherwise a new row is
	 * inserted, but only if the file exists. Returns null when the query finds nothing and the
	 * file is missing.
	 */
	private static Uri findOrInsertMediaUri(Context context, File targetFile)
	{		
		Uri result = null;
		String path = targetFile.getAbsolutePath();
		String id = null;

		Cursor mediaCursor = context.getContentResolver().query(
			android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
				new String[] { 
					BaseColumns._ID
				}, 
				android.provider.MediaStore.Images.ImageColumns.DATA + "=? ",
				new String[] {
					path
				}, 
				null);
		
		if ((mediaCursor != null) && (mediaCursor.moveToFirst()))
		{
			final int idIndex = mediaCursor.getColumnIndex(BaseColumns._ID);
			
			id = Integer.toString(mediaCursor.getInt(idIndex));
			mediaCursor.close();
			
			result = Uri.withAppendedPath(android.provider.MediaStore.Images.Media.
				EXTERNAL_CONTENT_URI, id);
			
		} 
		else 
		{
			if (mediaCursor != null) mediaCursor.close();
			
			if (targetFile.exists()) 
			{
				ContentValues values = new ContentValues();
				
				values.put(android.provider.MediaStore.Images.ImageColumns.DATA, 
					path);
				
				result = context.getContentResolver().
					insert(android.provider.MediaStore.Images.Media.
						EXTERNAL_CONTENT_URI, values);
			}
		}
			
		return result;
	}			
	
	private static String buildUniqueFileUri(String destinationPath, String filename,
		String extension)
	{
		String uniqueFilename = filename + extension;
		File file = new File(destinationPath, uniqueFilename);

		for (int index = 1; (file != null); ++index)
		{
			if (file.exists())
			{
				uniqueFilename = filename + index + extension;
				file = new File(destinationPath, uniqueFilename);
			}
			else
			{
				break;
			}
		}

		return "file://" + destinationPath + File.separator + uniqueFilename;
	}
	
	/**
	 * Copies the asset stream to the target file in 8 KiB chunks. An error from the copy or from
	 * closing is printed and then rethrown after both streams have been closed; if closing also
	 * fails, that later error is the one thrown.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File targetFile) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;
		IOException e = null;

		try
		{
			final int bufferSize = 8 * 1024;
			byte[] buffer = new byte[bufferSize];
			in = new BufferedInputStream(assetFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(targetFile));
			int b = 0;

			while ((b = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, b);
			}
		}
		catch (IOException e0)
		{
			e = e0;
			e.printStackTrace();
		} 
		finally
		{
			try
			{
				if (in != null) in.close();
				if (out != null) out.close();
			} 
			catch (IOException e1)
			{
				e1.printStackTrace();
				e = e1;
			}
		} 
		
		if (e != null) throw e; 
	}
	
	/**
	 * Builds the asset path for a position from the full-size photo array; an empty entry gives
	 * "", which callers treat as no photo. The position must be a valid index into that array.
	 */
	private String getPhotoPath(int itemId)
	{
		String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1590852645_024a7e4b9d_photo_files);
		
		if (!"".equals(photoFiles[itemId])) 
		{
			return "Photogallery_1590852645_024a7e4b9d/" + "gallery_0" + "/"
				+ photoFiles[itemId];
		}
		
		return "";
	}
	
	/**
	 * On Gingerbread or later, or when the helper allows a chooser, this goes through
	 * setPictureAs; otherwise the asset is streamed straight into the wallpaper service.
	 */
	private void setAsWallpaper(int itemId)
	{
		if (isWallpaperEnabled)
		{
			if ((android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) || (WallpaperHelper.canUseChooser()))
			{
				setPictureAs(itemId);
			}
			else
			{
				String photoPath = getPhotoPath(itemId);
		
				if (photoPath != "")
				{
					try {
						// Set before the call so that the receiver's toast fires when the change
						// broadcast arrives; cleared again if setting the wallpaper throws.
						wallpaperPending = true;
						InputStream is = getResources().getAssets().open(photoPath);
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						try {
							wallpaperManager.setStream(is);
						} finally {
							is.close();
						}
						EventTracker.trackEvent("Photo", "Set as wallpaper", photoPath);					
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}
	
	/**
	 * Saves a copy of the photo, looks up or inserts its media store entry, and offers an "attach
	 * data" chooser so that the user can choose the app that applies it. If any step yields no
	 * URI, nothing is shown.
	 */
	private void setPictureAs(int itemId)
	{
		if (isWallpaperEnabled)
		{
			String photoPath = getPhotoPath(itemId);
		
			if (photoPath != "")
			{
				Uri pictureUri = saveToGallery(itemId,
					isWallpaperEnabled);
				Uri photoUri = null;
				if (pictureUri != null)
					photoUri = findOrInsertMediaUri(this, new File(pictureUri.getPath()));
				
				if (photoUri != null)
				{
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(photoUri, "image/*");
					// The type is given both as the intent type and as a "mimeType" extra; the
					// read/write grant flags apply to the content URI.
					intent.putExtra("mimeType", "image/*");
					intent.addFlags( 
						Intent.FLAG_GRANT_READ_URI_PERMISSION | 
						Intent.FLAG_GRANT_WRITE_URI_PERMISSION); 

					Intent setAsIntent = Intent.createChooser(intent, 
						getString(R.string.set_as_chooser_title)); 
					setAsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
				
					EventTracker.trackEvent("Photo", "Set picture as", photoPath);
				
					try 
					{
						startActivity(setAsIntent);					
					}
					catch (ActivityNotFoundException ex)
					{
						// When no activity can handle the chooser, the helper's fallback takes
						// priority; only without one is the wallpaper set directly from the asset.
						if (WallpaperHelper.hasFallback())
						{
							WallpaperHelper.applyFallback(this);
						}
						else
						{
							try 
							{
								// No app handles "set as", so set the wallpaper directly
								if (photoPath != "")
								{
									try {
										wallpaperPending = true;
										InputStream is = getResources().getAssets().open(photoPath);
										WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
										try {
											wallpaperManager.setStream(is);
										} finally {
											is.close();
										}
										EventTracker.trackEvent("Photo", "Set as wallpaper", photoPath);
									} catch (IOException e) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch (NullPointerException npe)
							{					
							}
						}
					}
				}			
			}
		}
	}	
	
	/**
	 * Shares the photo through the app's file asset provider: the content URI is the provider
	 * authority followed by the asset path, wrapped in a chooser. Nothing starts when sharing is
	 * off or the photo has no path.
	 */
	private void sharePhoto(int itemId)
	{
		Intent shareIntent = null;
		
		if (isSharingEnabled)
		{
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/jpeg");
			String photoPath = getPhotoPath(itemId);
		
			if (photoPath != "")
			{
				shareIntent.putExtra(Intent.EXTRA_STREAM, 
					Uri.parse("content://com.ixlerel.dev257544.app758551.provider.FileAssetProvider/" + photoPath));
						
				shareIntent = Intent.createChooser(shareIntent, 
					getString(R.string.share_using));
			}
			else
			{
				shareIntent = null;
			}
		}
		
		if (shareIntent != null) startActivity(shareIntent);		
	}
	
    @Override 
    public void onBackPressed() 
    { 
    	super.onBackPressed();    	
    } 	
    
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
  
    	IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
    	registerReceiver(wallpaperReceiver, wallpaperFilter);
    	
		// Resolves the style once; after this layoutStyle is no longer -1, and layoutMode holds
		// the same value.
		if (layoutStyle == -1) layoutMode = layoutStyle = LayoutStyleResolver.resolve(this);
		
		initActionBar();
			
        recyclerView = (RecyclerView)findViewById(R.id.recycler);		
		
		if (recyclerView != null)
		{
			WindowManager wm = (WindowManager)getSystemService(WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			// The side is a third of the smaller screen dimension, then the column count is
			// rounded up so that the columns fill the width. For 1000x1600: min(333, 533) = 333,
			// 1000/333 = 3, but 3 < 1000/333.0 = 3.003, so 4 columns, then 1000/4 = 250 px. For
			// 1080x1920 the division is exact: 3 columns of 360 px.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / thumbnailSize;
			
			if (columnCount < display.getWidth() / (double)thumbnailSize)
			{
				++columnCount;
			}
			
			// Rescale the thumbnail size to match actual available screen space
			thumbnailSize = display.getWidth() / columnCount;
			
			recyclerView.setHasFixedSize(true);
			
			// Mode 0 and any unknown value give a single-column list; only GRID uses columnCount.
			switch (layoutMode)
			{
				case 0:
				{
					layoutManager = new LinearLayoutManager(this);
					break;
				}
				case LayoutStyleResolver.GRID:
				{		
					layoutManager = new GridLayoutManager(this,
						columnCount);
					break;
				}
				default:
				{
					layoutManager = new LinearLayoutManager(this);
				}
			}
			
			recyclerView.setLayoutManager(layoutManager);
			photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
			
			// Spacing between cells is added in grid mode only.
			if (layoutMode == LayoutStyleResolver.GRID)
			{
				SpacingItemDecoration spacingItemDecoration = 
					new SpacingItemDecoration(this, 4.0f);
				recyclerView.addItemDecoration(spacingItemDecoration);
			}
			
			recyclerView.setAdapter(photoAdapter);
		}
		
        LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        
        AdBannerHelper.loadBanner(this, contentAdLayout, AdConfig.Placement.CONTENT);		
    }
    
    @Override
	public final void onPhotoClick(int position)
    {
		// The detail screen is loaded by name and gets the tapped position in "index_position";
		// CLEAR_TOP reuses an existing instance on the back stack. If the class cannot be found
		// the tap is ignored.
		String className = "com.ixlerel.dev257544.app758551.Photogallery_1590852645_024a7e4b9d_Content";	
		
		try
		{
			Class<?> clazz = Class.forName(className);
			Intent intent = new Intent(this, clazz);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			
			ActivityLauncher.launch(this, intent);						
		} 
		catch (ClassNotFoundException e)
		{
		}    	
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) 
    {
		final int itemId = item.getItemId();
		
		// NO_POSITION is given when the holder was no longer bound as the menu was built. There
		// is no photo to act on then.
		if (itemId == RecyclerView.NO_POSITION)
            return super.onContextItemSelected(item);
		
		// Group 1 is the wallpaper entry and group 3 the share entry, as added in
		// onCreateContextMenu; the wallpaper branch and group 2 both end at the break in group 2
		// and return true.
		switch (item.getGroupId()) 
		{
			case 1:
			{
				if (isWallpaperEnabled)
				{
					// State saved here is read later by the dialog listener and
					// onRequestPermissionsResult, since the permission flow finishes
					// asynchronously.
					pendingRequestCode = 2;
					
	                pendingItemId = itemId;
	
	                // Any value other than PERMISSION_GRANTED means the request is still needed.
	                if (ContextCompat.checkSelfPermission(this,
	                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
	                    != PackageManager.PERMISSION_GRANTED)
	                {
	                
	                    // If the user has declined before, a dialog explains why storage is
	                    // needed, and the permission is requested only after OK; Cancel drops the
	                    // request.
	                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
	                        Manifest.permission.WRITE_EXTERNAL_STORAGE))
	                    {                  	
	                        String message = getString(R.string.file_save_permission_request);
	                        
	                        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() 
	            			{
	            				@Override
	            				public void onClick(DialogInterface dialog, int which) 
	            				{
	            					if (which == DialogInterface.BUTTON_POSITIVE)
	            					{
	            						ActivityCompat.requestPermissions(Photogallery_1590852645_024a7e4b9d.this,
	            					        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
	            					        pendingRequestCode);
	            					}
	            				}
	            			};
	            			
	                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
	                        builder.setMessage(message)
	                    		.setPositiveButton(android.R.string.ok, clickListener)
	                    		.setNegativeButton(android.R.string.cancel, clickListener)
	                    		.create().show();	                     
	                    }
	                    else
	                    {
	                        ActivityCompat.requestPermissions(this,
	                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
	                            2);                        
	                    }
	                }
	                else
	                {
	                	// Permission is already held, so the wallpaper is set at once.
	                	setAsWallpaper(pendingItemId);
	                }               
	            }
			}
			case 2:
			{
				break;
			}		
			case 3:
			{
				if (isSharingEnabled) sharePhoto(itemId);
				break;
			}
			default:
			{
				return super.onContextItemSelected(item);
			}
		}
		return true;    	
    }	
    
    @Override
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            case 2:
            {
                // An empty result array, which a cancelled request can produce, counts as denied;
                // the wallpaper is set only when the first and only requested permission is
                // granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
					setAsWallpaper(pendingItemId);
                }
            }
            break;
            default:
            {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }     
    
    @Override 
    public boolean onCreateOptionsMenu(Menu menu) 
    {
    	return super.onCreateOptionsMenu(menu);
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		return super.onOptionsItemSelected(item);
	}
	
    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }		
    
    /**
     * Inner class so it can read and clear the activity's wallpaperPending flag; any wallpaper
     * change while the flag is set shows the success toast once.
     */
    final class WallpaperReceiver extends BroadcastReceiver
	{
		@Override
		public final void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
	@Override
	protected final boolean isPreferenceEnabled()
	{
		// Asks the shared preference helper using the key "none".
		return preferenceHelper.isEnabled(this, "none");
	}	    
	
    @Override
    public void onDestroy()
    {
        super.onDestroy();  
        
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }	
    
    
}
