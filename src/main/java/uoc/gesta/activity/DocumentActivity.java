/*
 * Lets the user either create a document for an asset from a camera photo or a picked file, or
 * view an existing document read-only. onCreate builds the progress dialog, binds views and gets
 * DocumentViewModel, then loadData picks the mode from the "idDocument" and "idAsset" extras.
 * Button handlers push the description and chosen Uri into the view model and call createDocument
 * or downloadDocument. The results come back through LiveData observers: documentToOpen shows a
 * jpeg/jpg in the image view or passes other types to an outside viewer, errorMessage shows a
 * toast, and insertSuccessfully shows a toast and closes the screen. The blocking progress dialog
 * is shown before each long view-model call and dismissed by those observers.
 */
package uoc.gesta.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;

import java.io.ByteArrayOutputStream;

import uoc.gesta.R;
import uoc.gesta.entity.Document;
import uoc.gesta.viewmodel.DocumentViewModel;

public class DocumentActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private ImageView imageView;
    private TextInputEditText descriptionTxt;
    private FloatingActionButton photoBtn;
    private MaterialButton cancelBtn;
    private FloatingActionButton loadBtn;
    private MaterialButton createBtn;
    private DocumentViewModel documentViewModel;
    /**
     * These request codes let onActivityResult tell a camera result apart from a document-picker
     * result.
     */
    private final static int CAMERA_REQUEST = 1001;
    private final static int READ_REQUEST_CODE = 1002;
    private TextView textView;
    /**
     * A non-cancelable progress dialog built once in setDialog and reused by showDialog and
     * hideDialog.
     */
    private Dialog dialogProgressBar;
    private TextView presTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_document);

        // setDialog runs first so the dialog exists before any observer can call showDialog.
        // bindViews runs before setToolbar and loadData because both read the view fields. The
        // view model is fetched before loadData, which uses it.
        setDialog();
        bindViews();
        setToolbar();
        // ViewModelProviders.of(this) scopes the view model to this activity, so its state
        // survives configuration changes such as rotation.
        documentViewModel = ViewModelProviders.of(this).get(DocumentViewModel.class);
        loadData();

        photoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No output Uri is given, so the camera app returns only a small thumbnail bitmap
                // in the "data" extra, which onActivityResult reads.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
            }
        });

        loadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                startActivityForResult(intent, READ_REQUEST_CODE);
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        createBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getText can return null, in which case an empty description is stored. The
                // dialog shown next stays up until the insertSuccessfully or errorMessage observer
                // dismisses it.
                if(descriptionTxt.getText()!=null) {
                    documentViewModel.setDocumentDescription(descriptionTxt.getText().toString());
                }else{
                    documentViewModel.setDocumentDescription("");
                }
                showDialog();

                documentViewModel.createDocument();
            }
        });

        presTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is ignored until the document LiveData holds a value, which happens only
                // in view mode once getDocumentData has delivered.
                if (documentViewModel.getDocument().getValue()!=null) {
                    showDialog();

                    documentViewModel.downloadDocument();
                }
            }
        });

        documentViewModel.getDocumentToOpen().observe(DocumentActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(final Boolean open) {
                // Null and false values are ignored. The type check is exact and case-sensitive,
                // so "jpg" shows the view model's Uri in the image view, while "JPG" or "pdf" goes
                // to openFile.
                if (open!=null && open) {
                    hideDialog();

                    if (documentViewModel.getDocument().getValue()!=null && documentViewModel.getDocument().getValue().getType()!=null &&
                            (documentViewModel.getDocument().getValue().getType().equals("jpeg") ||
                                    documentViewModel.getDocument().getValue().getType().equals("jpg"))){

                        imageView.setImageURI(documentViewModel.getUriDocumentToSave());

                    }else {
                        openFile();
                    }
                }
            }
        });

        documentViewModel.getErrorMessage().observe(DocumentActivity.this, new Observer<String>() {
            @Override
            public void onChanged(final String msg) {
                // Null and empty messages are skipped, so the view model can clear the error with
                // "" without showing a blank toast.
                if(msg!=null && !msg.equals("")){
                    hideDialog();
                    Toast.makeText(DocumentActivity.this, msg, Toast.LENGTH_LONG).show();
                }
            }
        });

        documentViewModel.getInsertSuccessfully().observe(DocumentActivity.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean save) {
                // finish closes the screen without setting a result for the caller.
                if (save!=null && save) {
                    hideDialog();
                    Toast.makeText(DocumentActivity.this, getString(R.string.str_create_document_successfully), Toast.LENGTH_LONG).show();

                    finish();
                }
            }
        });
    }

    private void bindViews(){
        toolbar = findViewById(R.id.toolbar);
        imageView = findViewById(R.id.imageView);
        descriptionTxt = findViewById(R.id.descriptionTxt);
        photoBtn = findViewById(R.id.photoBtn);
        cancelBtn = findViewById(R.id.cancelBtn);
        loadBtn = findViewById(R.id.loadBtn);
        createBtn = findViewById(R.id.createBtn);
        textView = findViewById(R.id.textView);
        presTextView = findViewById(R.id.presTextView);
    }

    private void setToolbar() {
        setSupportActionBar(toolbar);

        if (getSupportActionBar()!=null) {
            toolbar.setTitleTextColor(Color.WHITE);
            setTitle(getString(R.string.str_document));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            if (toolbar.getNavigationIcon() != null) {
                toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.colorWhite), PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    /**
     * No extras means neither mode is set up. A non-empty idDocument gives view mode: the create,
     * photo and load controls are hidden, the description is locked, and the document is fetched.
     * Otherwise the idAsset extra, which may be null, is handed to the view model for create mode.
     */
    private void loadData(){
        if(getIntent().getExtras()!=null) {

            String idAsset=getIntent().getExtras().getString("idAsset");
            String idDocument=getIntent().getExtras().getString("idDocument");

            if(idDocument!=null && !idDocument.equals("")){
                createBtn.setVisibility(View.GONE);
                photoBtn.setVisibility(View.GONE);
                loadBtn.setVisibility(View.GONE);
                descriptionTxt.setEnabled(false);

                documentViewModel.getDocumentData(idDocument);
                // The observer is added after the fetch starts. LiveData delivers its latest value
                // once this lifecycle owner is active, so a result that arrives early is still
                // shown.
                documentViewModel.getDocument().observe(DocumentActivity.this, new Observer<Document>() {
                    @Override
                    public void onChanged(Document document) {
                        if(document!=null){
                            descriptionTxt.setText(document.getDescription());

                            // Image types start the download at once and wait behind the dialog;
                            // the documentToOpen observer then fills the image view. Other types
                            // show the tappable download text instead.
                            if(document.getType()!=null && (document.getType().equals("jpeg") || document.getType().equals("jpg"))){
                                showDialog();

                                documentViewModel.downloadDocument();
                                showImageView();
                            }else{
                                showDownloadText();
                            }
                        }
                    }
                });

            }else {
                documentViewModel.setAssetId(idAsset);
                showImageView();
            }
        }
    }

    /**
     * showDocumentLoaded, showDownloadText and showImageView each leave exactly one of
     * presTextView, imageView and textView visible. This one marks that a picked file is ready in
     * create mode.
     */
    private void showDocumentLoaded(){
        presTextView.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        textView.setVisibility(View.VISIBLE);
    }

    private void showDownloadText(){
        presTextView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
    }

    private void showImageView(){
        textView.setVisibility(View.GONE);
        presTextView.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The thumbnail is written to the media store through getImageUri so the view model gets a
        // Uri like the picker branch does. The bitmap itself is shown directly rather than loaded
        // back from that Uri.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            if(data.getExtras()!=null) {
                Bitmap photo = (Bitmap) data.getExtras().get("data");

                if (photo != null) {
                    documentViewModel.setUriDocumentToSave(getImageUri(DocumentActivity.this, photo));
                    showImageView();

                    imageView.setImageBitmap(photo);
                }
            }
        }else if (requestCode == READ_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The picked Uri is stored as it is. No preview is drawn, so the plain text view is
            // shown instead.
            if (data != null) {
                Uri uri = data.getData();

                documentViewModel.setUriDocumentToSave(uri);
                showDocumentLoaded();
            }
        }
    }

    /**
     * Each call adds a new image titled "temp" to the shared media store. The result is the
     * content Uri string returned by insertImage, or null when the media store refuses the image.
     */
    public Uri getImageUri(Context context, Bitmap inImage) {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

        String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), inImage, "temp", null);

        return path != null ? Uri.parse(path) : null;
    }

    /**
     * The MIME type comes from the content resolver and is null when unknown, which leaves the
     * intent untyped. FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read a content Uri.
     * Failures such as no app handling the type end in a toast instead of a crash.
     */
    public void openFile() {
        Uri uri = documentViewModel.getUriDocumentToSave();
        String mime = getContentResolver().getType(uri);

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, mime);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        } catch (Exception e){
            e.printStackTrace();
            Toast.makeText(DocumentActivity.this, getString(R.string.str_error_open_document), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();

        return true;
    }

    /**
     * setCancelable(false) stops the back key and outside taps from closing the dialog, so only
     * hideDialog removes it.
     */
    public void setDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(getLayoutInflater().inflate(R.layout.progress, null));

        dialogProgressBar = builder.create();
    }

    public void showDialog(){
        dialogProgressBar.show();
    }

    public void hideDialog(){
        dialogProgressBar.dismiss();
    }
}
