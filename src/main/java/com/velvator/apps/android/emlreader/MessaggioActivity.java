/*
 * Displays one email message file. onStart takes the file from the launching intent, copying a
 * content URI into the messaggio cache directory first or using a plain path as is, and
 * readAndDisplayFile parses it with MessaggioMail and fills the header views, address and
 * attachment rows and the web view. Each row carries its entity as tag and a generated view id;
 * the context menu reuses that id as item id, so onContextItemSelected can find the row again and
 * open, save or share an attachment, add a contact or copy text. MyStateSaver carries the parsed
 * message and wait-screen state across configuration changes.
 */
package com.velvator.apps.android.emlreader;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Intents;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.bq;
import com.fsck.splitview.SplitView;
import com.google.android.gms.a.j;
import com.velvator.apps.android.emlreader.entity.Allegato;
import com.velvator.apps.android.emlreader.entity.IndirizzoMail;
import com.velvator.apps.android.emlreader.entity.MessaggioMail;
import com.velvator.apps.android.emlreader.utils.FileUtils;
import com.velvator.apps.android.emlreader.utils.GeneralUtilities;
import com.velvator.apps.android.emlreader.utils.ViewId;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

public class MessaggioActivity extends SherlockActivity {
	private static final int REQUEST_PATH_WARNING = 2;
	private static final int REQUEST_PATH_ABOUT = 1;
	
	private static final int REQUEST_PATH_FILECHOOSER = 3;
	public static final String TAG = "MessaggioActivity";
	private WebView mWebView;
	private LinearLayout mLayoutLista;
	private LinearLayout mListAttachments;
	private LinearLayout mListTo;
	private LinearLayout mListCc;
	private LinearLayout mListBcc;
	private TextView mTextFrom;
	private TextView mTextSubject;
	private TextView mTextPlain;
	private TextView mTextDate;
	/**
	 * Width value kept with the touch state below.
	 */
	private float windowWidth;
	/**
	 * Last x coordinate seen by onTouchEvent; it stays null until the first touch arrives.
	 */
	private Float dividerX;
	/**
	 * Parser and holder of the displayed message, created in onCreate unless one is carried over
	 * from the previous instance.
	 */
	private MessaggioMail messaggioEml;
	
	/**
	 * Non-null exactly while the wait dialog is showing; removeWaitScreen sets it back to null,
	 * and onRetainNonConfigurationInstance tests it.
	 */
	protected Dialog mWaitDialog;
	
	private GeneralUtilities generalUtilities;
	private String tipoMessaggio;

	private AdLayout adView;
	
	private File directoryCache;
	/**
	 * Receives the copy of a message opened through a content URI; it is emptied before each copy.
	 */
	private File directoryCacheMessaggio;
	/**
	 * Working directory handed to MessaggioMail for the files it extracts.
	 */
	private File directoryCacheWork;
	/**
	 * Set when About is launched and cleared in onActivityResult, so the menu cannot start a
	 * second About screen while one is open.
	 */
	private boolean aboutActivityActive = false;
	private boolean fileChooserActivityActive = false;
	private boolean warningActivityActive = false;
	
	/**
	 * Logo file in the public download directory, or null if it did not exist and could not be
	 * written.
	 */
	private File fileLogoExternalStorage;
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		generalUtilities = new GeneralUtilities(getApplicationContext());
		tipoMessaggio = getIntent().getStringExtra("tipoMessaggio");
					
		directoryCache = FileUtils.getDirectoryCache(getApplicationContext());
		
		directoryCacheMessaggio = new File(directoryCache.getAbsolutePath()+"/messaggio");
		
		// The cache subdirectories are created on demand because later code writes into them
		// directly.
		if(!directoryCacheMessaggio.exists())
		  directoryCacheMessaggio.mkdir();
		
		directoryCacheWork = new File(directoryCache.getAbsolutePath()+"/work");
		
		if(!directoryCacheWork.exists())
		  directoryCacheWork.mkdir();
		
		// Returns the MyStateSaver built by onRetainNonConfigurationInstance when the activity is
		// recreated after a configuration change, otherwise null.
		MyStateSaver dataToRestore = (MyStateSaver) getLastNonConfigurationInstance();
        
        // A message is carried over only when the wait dialog was showing at retain time, since
        // only then does onRetainNonConfigurationInstance store it.
        if(dataToRestore!=null && dataToRestore.messaggioEml!=null && messaggioEml==null)
        	messaggioEml = dataToRestore.messaggioEml;

			
		if(messaggioEml==null)		
   		  messaggioEml = new MessaggioMail(directoryCacheWork, getApplicationContext());
		
		setContentView(R.layout.activity_main);
		
		// On a fresh start the wait dialog is always shown; after recreation it is shown only if
		// it was showing before.
		if (dataToRestore != null) {
			if(dataToRestore.showSplashScreen)
				showWaitScreen();
		
			setContentView(R.layout.activity_main);
		} else {
			showWaitScreen();
			setContentView(R.layout.activity_main);
		}
		
		this.mLayoutLista = (LinearLayout) findViewById(R.id.layout_lista);
		
		this.mListAttachments = (LinearLayout) findViewById(R.id.list_allegati);
		this.mListTo = (LinearLayout) findViewById(R.id.list_to);
		this.mListCc = (LinearLayout) findViewById(R.id.list_cc);
		this.mListBcc = (LinearLayout) findViewById(R.id.list_bcc);

		
				
		this.mTextFrom = (TextView) findViewById(R.id.text_from);
		this.mTextSubject = (TextView) findViewById(R.id.text_subject);
		this.mTextDate = (TextView) findViewById(R.id.text_date);
		
		this.mTextPlain = (TextView) findViewById(R.id.text_messaggio);
		this.mWebView = (WebView) findViewById(R.id.webViewMessage);
		this.adView = (AdLayout) findViewById(R.id.adView);
		
	     
	    SplitView sv = (SplitView) findViewById(R.id.splitView);
	        /*
	         * SplitView might not exist in this layout.
	         */
	        if (sv != null) {
	            sv.d();
	        }
	    
		this.fileLogoExternalStorage = salvaLogoExternalStorage();

		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The ad view is handed its teardown call only after the superclass has run onDestroy.
		adView.j();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = this.getSupportMenuInflater();
		inflater.inflate(R.menu.menu, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId())
	    {
        // Only the About item is handled; any other item goes to the superclass.
        case R.id.itemAbout:
        	lanciaActivityAbout();
            return true;
        default:
            return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	protected void onStart() {
		// The message is reloaded from the intent on every start, so returning to the activity
		// rebuilds all views from the file.
		super.onStart();

		Intent intentMessaggi = getIntent();
		if (intentMessaggi != null) {
			InputStream attachment = null;
			FileOutputStream fOut = null;

			Uri uri = intentMessaggi.getData();

			if (uri != null) {
				String pathName = null;
				// A content URI has no usable file path, so its bytes are copied into the cache
				// first; any other scheme is read directly from uri.getPath().
				if ("content".equals(intentMessaggi.getScheme())) {
					try {
						attachment = getContentResolver().openInputStream(uri);
						
						if (attachment == null) 
						    Log.e(TAG, "onStart - cannot access mail attachment");
						else{
							  // The directory is cleared before writing, so only the message being
							  // opened stays in it.
							  FileUtils.svuotaDirectory(directoryCacheMessaggio, false);
							
							  // The display name from the provider is reduced by nomeFile to its
							  // last path segment before it is joined to the cache directory.
							  pathName = directoryCacheMessaggio.getAbsolutePath()+ "/" +  nomeFile(getContentName(getContentResolver(), uri));

							  fOut = new FileOutputStream(pathName);
	
						      byte[] bytesIn = new byte[1024];
						      int bytesRead;
	
						      // Read from the source (attachment) and write the data to file
						      while ((bytesRead = attachment.read(bytesIn)) > 0) {
						    	  fOut.write(bytesIn, 0, bytesRead);
						      }
	
						      fOut.close();
						      attachment.close();
						    }
						
					} catch (FileNotFoundException e) {
						e.printStackTrace();
						Log.e(TAG, "onStart - file not found");
					} catch (IOException e) {
						Log.e(TAG, "onStart - errore i/o");
						e.printStackTrace();
					} catch (Exception e) {
						Log.e(TAG, "onStart - error getting content");
						e.printStackTrace();
					} finally {
						// The streams are closed again here so that they are released even if the
						// copy fails halfway.
						try {
							if (fOut != null) fOut.close();
						} catch (IOException e) {
							Log.e(TAG, "onStart - errore chiusura stream");
						}
						try {
							if (attachment != null) attachment.close();
						} catch (IOException e) {
							Log.e(TAG, "onStart - errore chiusura stream");
						}
					}
				} else {
					pathName = uri.getPath();
				}

				// Both branches can leave pathName null, for example a content stream the resolver
				// cannot open; the message is then not loaded.
				if (pathName != null)
					readAndDisplayFile(pathName, intentMessaggi.getType());
			}
		}else{
			if(mTextFrom.getText()!=null){
			  	if("".equals(mTextFrom.getText())){
		    	}
			  	
			 }
		}
		
		// Paired with the matching call in onStop.
		j.a(this).a(this);

	}
	
	private void readAndDisplayFile(String pathName, String mimeType) {  	
		// The message must be loaded before the getters below are read, because every view is
		// filled from the parsed result.
		messaggioEml.caricaFileEml(pathName, mimeType);
		
		this.mTextFrom.setText(messaggioEml.getMittente().toString());
		this.mTextFrom.setTag(messaggioEml.getMittente());
		// Registering a view lets a long press open the menu built in onCreateContextMenu, which
		// chooses its entries from the view's tag.
		registerForContextMenu(this.mTextFrom);
		
		this.mTextSubject.setText(messaggioEml.getOggetto());
		registerForContextMenu(this.mTextSubject);
		
		this.mTextPlain.setText(messaggioEml.getMessaggioTesto());
		registerForContextMenu(this.mTextPlain);

		Date dataMessaggio = messaggioEml.getDataMessaggio();
		
		// Without a date the date view keeps whatever text it already had. Otherwise it shows the
		// numeric date, then " - ", then the time.
		if(dataMessaggio!=null){			
			String date = android.text.format.DateUtils.formatDateTime(getApplicationContext(), dataMessaggio.getTime(), 
			         android.text.format.DateUtils.FORMAT_NUMERIC_DATE
			         | android.text.format.DateUtils.FORMAT_SHOW_DATE) + " - " + 
			         android.text.format.DateUtils.formatDateTime(getApplicationContext(), dataMessaggio.getTime(), 
			         android.text.format.DateUtils.FORMAT_SHOW_TIME);
			
			this.mTextDate.setText(date);
		}
		
		// The four lists are emptied first, because onStart can run again and would otherwise add
		// each row twice.
		mListAttachments.removeAllViews();
		mListBcc.removeAllViews();
		mListCc.removeAllViews();
		mListTo.removeAllViews();

		
		for (IndirizzoMail indirizzo : messaggioEml.getDestinatari()) {
			View item = getLayoutInflater().inflate(
					R.layout.mail_list_item, null);
			TextView tvindirizzo = (TextView) item
					.findViewById(R.id.text_list_item);
			// The tag holds the address itself, and the unique id lets findViewById locate this
			// row when one of its context menu items is chosen.
			tvindirizzo.setTag(indirizzo);
			tvindirizzo.setId(ViewId.getInstance().getUniqueId());
			String mailPreview = indirizzo.toString();
			tvindirizzo.setText(mailPreview);
			registerForContextMenu(tvindirizzo);
			mListTo.addView(item);
		}
		
		for (IndirizzoMail indirizzo : messaggioEml.getDestinatariCc()) {
			View item = getLayoutInflater().inflate(
					R.layout.mail_list_item, null);
			TextView tvindirizzo = (TextView) item
					.findViewById(R.id.text_list_item);
			tvindirizzo.setTag(indirizzo);
			tvindirizzo.setId(ViewId.getInstance().getUniqueId());
			String mailPreview = indirizzo.toString();
			tvindirizzo.setText(mailPreview);
			registerForContextMenu(tvindirizzo);
			mListCc.addView(item);
		}
		
		for (IndirizzoMail indirizzo : messaggioEml.getDestinatariBcc()) {
			View item = getLayoutInflater().inflate(
					R.layout.mail_list_item, null);
			TextView tvindirizzo = (TextView) item
					.findViewById(R.id.text_list_item);
			tvindirizzo.setTag(indirizzo);
			tvindirizzo.setId(ViewId.getInstance().getUniqueId());
			String mailPreview = indirizzo.toString();
			tvindirizzo.setText(mailPreview);
			registerForContextMenu(tvindirizzo);
			mListBcc.addView(item);
		}
		
		// Attachment rows are built the same way; the Allegato tag makes onCreateContextMenu offer
		// open, save and share.
		for (Allegato allegato : messaggioEml.getAllegati()) {
			
			View item = getLayoutInflater().inflate(
					R.layout.mail_list_item, null);
			TextView tvallegato = (TextView) item
					.findViewById(R.id.text_list_item);
			tvallegato.setTag(allegato);
			tvallegato.setId(ViewId.getInstance().getUniqueId());
			String mailPreview = allegato.toString();
			tvallegato.setText(mailPreview);
			registerForContextMenu(tvallegato);
			mListAttachments.addView(item);
		}
							
		// The parsed HTML body is shown from its file on local storage.
		mWebView.loadUrl("file://"+ messaggioEml.getPathNameHtml());

		adView.a(new bq());
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		j.a(this).c(this);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The exact class is compared, so subclasses of TextView never receive a menu.
		if(v.getClass()==TextView.class){
		  TextView tv = (TextView)v;
		  // The tag type selects the menu: an IndirizzoMail gets the new-contact entry, an
		  // Allegato gets open, save and share, and a view with no tag gets copy to clipboard.
		  if(tv.getTag()!=null){
			  if(tv.getTag().getClass()==IndirizzoMail.class){
				  menu.setHeaderTitle(R.string.contextHeader1);
				  String[] menuItems = {getString(R.string.contextCreaNuovoContatto)};
			      for (int i = 0; i<menuItems.length; i++) {
			        // The item id is the view's id, which onContextItemSelected passes to
			        // findViewById to get the row back; the loop index sets the item order.
			        menu.add(Menu.NONE, v.getId(), i, menuItems[i]);
			      }
			  }else if(tv.getTag().getClass()==Allegato.class){
				  menu.setHeaderTitle(R.string.contextHeader2);
				  String[] menuItems = {getString(R.string.contextApriAllegato), getString(R.string.contextSalvaAllegato), getString(R.string.contextCondividiAllegato)};
			      
				  for (int i = 0; i<menuItems.length; i++) {
			        menu.add(Menu.NONE, v.getId(), i, menuItems[i]);
			      }
			  }
			  
			  
		  }else{
			  menu.setHeaderTitle(R.string.contextHeader3);
			  String[] menuItems = {getString(R.string.contextCopiaNegliAppuntiMessaggio)};
			  for (int i = 0; i<menuItems.length; i++) {
				        menu.add(Menu.NONE, v.getId(), i, menuItems[i]);
				  }
		  }
		  
		}
      
	}
	
	@Override
	@SuppressLint("NewApi")
	public boolean onContextItemSelected(android.view.MenuItem item) {
      // The action is picked by comparing the chosen item's title with each localized menu string.
      if(getResources().getString(R.string.contextApriAllegato).equals(item.getTitle())){
    	  TextView tv =  (TextView)findViewById(item.getItemId());
    	  
    	  Allegato allegato = (Allegato)tv.getTag();
    	  
    	  // The attachment is copied under its bare file name into the public download directory,
    	  // and the viewer receives that copy.
    	  String tempNewFileName = Environment.getExternalStoragePublicDirectory("download") + "/" + nomeFile(allegato.getNome());
    	  
    	  try{
	    	  File file1 = new File(allegato.getPathName());
	    	  File file2 = new File (tempNewFileName);
	    	  FileUtils.copyFile(file1,file2);
	    	  Intent myIntent = new Intent();
	    	  myIntent.setAction(android.content.Intent.ACTION_VIEW);
	    	  
	    	  myIntent.setDataAndType(Uri.fromFile(file2),allegato.getMimeType());
                
	    	  startActivity(myIntent);
    	  }catch(IOException e){e.printStackTrace();}
    	  catch(ActivityNotFoundException e){e.printStackTrace();}
    		  	  
    	  
      }else if(getResources().getString(R.string.contextSalvaAllegato).equals(item.getTitle())){    	  
    	  TextView tv =  (TextView)findViewById(item.getItemId());    	  
    	  Allegato allegato = (Allegato)tv.getTag();
    	  
    	  String tempNewFileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + nomeFile(allegato.getNome());
    	  
    	  try{
	    	  File file1 = new File(allegato.getPathName());
	    	  File file2 = new File (tempNewFileName);
	    	  FileUtils.copyFile(file1,file2);   
	    	  generalUtilities.lanciaToast(getApplicationContext(), getResources().getString(R.string.txtAllegatoSalvatoSDCard) + " " + tempNewFileName);
    	  }catch(IOException e){e.printStackTrace();}
    	                			
      }else if(getResources().getString(R.string.contextCondividiAllegato).equals(item.getTitle())){
    	  TextView tv =  (TextView)findViewById(item.getItemId());    	  
    	  Allegato allegato = (Allegato)tv.getTag();
    	  
    	  String tempNewFileName = Environment.getExternalStoragePublicDirectory("download") + "/" + nomeFile(allegato.getNome());
    	  
    	  try{
	    	  File file1 = new File(allegato.getPathName());
	    	  File file2 = new File (tempNewFileName);
	    	  FileUtils.copyFile(file1,file2);
	    	  
	    	  Intent sendIntent = new Intent();
	    	  sendIntent.setAction(android.content.Intent.ACTION_SEND);

	    	  // The copy is shared as a file URI stream, typed with the attachment's MIME type,
	    	  // through a chooser.
	    	  sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	  sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file2));
	    	  
	    	  sendIntent.setType(allegato.getMimeType());

	    	  startActivity(Intent.createChooser(sendIntent,  getResources().getString(R.string.profile_via_an_account)));
    	  }catch(IOException e){e.printStackTrace();}    	                	  

      }else if(getResources().getString(R.string.contextCreaNuovoContatto).equals(item.getTitle())){
    	  TextView tv =  (TextView)findViewById(item.getItemId());

    	  IndirizzoMail indirizzoMail = (IndirizzoMail)tv.getTag();

    	  // Opens the system contact editor, prefilled with the display name and the full address.
    	  Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
    	  intent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE);
    	  intent.putExtra(Intents.Insert.NAME, indirizzoMail.getNomeVisualizzato());
    	  intent.putExtra(Intents.Insert.EMAIL,indirizzoMail.getIndirizzoCompleto());

    	  startActivity(intent);
    	  
    	  
      }else if(getResources().getString(R.string.contextCopiaNegliAppuntiMessaggio).equals(item.getTitle())){
    	  
    	   TextView tv =  (TextView)findViewById(item.getItemId());    	  
    	   ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
           clipboard.setText(tv.getText());
      }
        
  	  // The event is reported as handled even when no title matched.
  	  return true;
    }
	
	/**
	 * Values carried from the outgoing instance to its replacement through
	 * onRetainNonConfigurationInstance; every flag starts false.
	 */
	static class MyStateSaver {
        public MessaggioMail messaggioEml;
        final MessaggioActivity activity;
        public boolean showSplashScreen;
        public boolean aboutActivityActive;
        public boolean fileChooserActivityActive;
        public boolean warningActivityActive;

        MyStateSaver(MessaggioActivity activity) {
            this.activity = activity;

            showSplashScreen = false;
            this.aboutActivityActive = false;
            this.fileChooserActivityActive = false;
            this.warningActivityActive = false;
        }
    }
	
	@Override
	public Object onRetainNonConfigurationInstance() {
		MyStateSaver dataToSave = new MyStateSaver(this);

	    dataToSave.aboutActivityActive = aboutActivityActive;
	    dataToSave.warningActivityActive = warningActivityActive;
	    dataToSave.fileChooserActivityActive= fileChooserActivityActive;
	    
	    // The dialog is dismissed so it does not stay attached to the outgoing activity; the flag
	    // lets onCreate show it again on the new instance.
	    if(mWaitDialog!=null){
	    	dataToSave.showSplashScreen = true;
	    	dataToSave.messaggioEml = messaggioEml;
	    	removeWaitScreen();
	    }
	    
	    return dataToSave;
	}
		
	
	/**
	 * Is a no-op once the dialog is gone, so the delayed runnable and
	 * onRetainNonConfigurationInstance can both call it in either order.
	 */
	protected void removeWaitScreen() {
		if (mWaitDialog != null) {
			mWaitDialog.dismiss();
			mWaitDialog = null;
		}
	}
	
	protected void showWaitScreen() {
		this.mWaitDialog = new Dialog(this, R.style.DateTimeDialog);

		mWaitDialog.setTitle(R.string.txt_app_name);
		mWaitDialog.setContentView(R.layout.wait);
		mWaitDialog.setCancelable(false);
		mWaitDialog.show();

		// The handler belongs to the calling thread, so the dialog is dismissed on that thread
		// about 1000 ms later.
		Handler handler = new Handler();
		// postDelayed sull'handler per gestire la chiusura della progress
		// dialog
		handler.postDelayed(new Runnable() {
			public void run() {
				removeWaitScreen();
			}
		}, 1000); // 1 secondo
	}
	
	/**
	 * Keeps only the last path segment, so a name cannot point outside the target directory:
	 * "a/b/report.pdf" gives "report.pdf", while "", "." or ".." give "_". A null name stays null.
	 */
	private static String nomeFile(String nome) {
		if (nome == null)
			return null;
		String base = new File(nome).getName();
		if (base.length() == 0 || ".".equals(base) || "..".equals(base))
			return "_";
		return base;
	}

	public static String getContentName(ContentResolver resolver, Uri uri){
        Cursor cursor = null;
        try 
        {
                // The first row of the provider's result supplies the display name; null comes
                // back if the result has no DISPLAY_NAME column.
                cursor = resolver.query(uri, null, null, null, null);
                cursor.moveToFirst();
                int nameIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
                return nameIndex >= 0 ? cursor.getString(nameIndex) : null;
        }
        catch (Exception e)
        {
            throw e;
        }
        finally
        {
            // The cursor is closed on every path, including when the exception is rethrown.
            if (cursor != null)
                cursor.close();
        }
    }

	

	
	private File salvaLogoExternalStorage() {
		FileOutputStream out = null;
		File fileLogo = null;
		File savedLogo = null;
		 
 		String appLogoPathName = Environment.getExternalStoragePublicDirectory("download") + "/EMLReaderFREElogo.png";
 		fileLogo = new File(appLogoPathName);
 		
 		// The logo is written only once; later calls return the existing file without decoding the
 		// drawable again.
 		if(!fileLogo.exists()){
			
 		    Bitmap appLogo = BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo);
			 
			try {
			       out = new FileOutputStream(fileLogo);
			       // PNG is a lossless format, the compression factor (100) is ignored
			       appLogo.compress(Bitmap.CompressFormat.PNG, 100, out);
			       out.flush();
			       out.close();
			       // Set only after a successful write, so any failure makes the method return
			       // null.
			       savedLogo = fileLogo;
			} catch (FileNotFoundException e) {
				Log.e(TAG, "salvaLogoExternalStorage - impossibile salvare il logo");
				e.printStackTrace();
			} catch (IOException e) {
				Log.e(TAG, "salvaLogoExternalStorage - impossibile salvare il logo");		
				e.printStackTrace();
			} finally {
			       if (out != null) {
			           try {
						   out.close();
					} catch (IOException e) {
						Log.e(TAG, "salvaLogoExternalStorage - errore chiusura stream");
						e.printStackTrace();
					}
			       }
			}
		} else {
			savedLogo = fileLogo;
		}
		 
		 return savedLogo;
	}
	

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The first touch only records its x position; every later event overwrites it. Returning
		// true keeps all touches that reach the activity.
		float x = event.getX();

		if (dividerX == null) {
			dividerX = x;
			return true;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			break;
		}

		dividerX = x;

		return true;
	}
	
	
	//Aggancio il listener per i risultati provenienti dall'activity About
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Clearing the flag lets the About menu item launch the screen again.
		 if (requestCode == REQUEST_PATH_ABOUT) {
			 aboutActivityActive = false;
		 }
   }
	
	private void lanciaActivityAbout() {
		
	   // The guard blocks a second launch before the result of the first one has arrived.
	   if(!aboutActivityActive){
		   aboutActivityActive = true;
		   
		   Intent intent_about = new Intent(this, AboutActivity.class);
		   startActivityForResult(intent_about,REQUEST_PATH_ABOUT);
	   }
		    
	}
	
}
