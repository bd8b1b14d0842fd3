/*
 * Stand-in for Firebase Storage's StorageReference (see FirebaseStorage).
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(storage, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /**
     * Reads the whole content at uri and keeps it under this path.
     */
    public UploadTask putFile(Uri uri) {
        // Unlike Firebase, which uploads in the background, this stub reads the whole file on the
        // calling thread and finishes the task before returning.
        TaskCompletionSource<UploadTask.TaskSnapshot> source = new TaskCompletionSource<>();
        try {
            byte[] bytes = read(uri);
            synchronized (storage) {
                storage.files.put(path, bytes);
            }
            // The session URI is built from the scheme upload and this path, not handed out by a
            // server.
            source.setResult(new UploadTask.TaskSnapshot(new Uri.Builder().scheme("upload").path(path).build()));
        } catch (IOException e) {
            source.setException(e);
        }
        return new UploadTask(source.getTask());
    }

    private static byte[] read(Uri uri) throws IOException {
        try (InputStream in = FirebaseApp.getInstance().getApplicationContext().getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new IOException("Cannot read " + uri);
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }

    /**
     * Fails where nothing is stored under this path or the file is larger than maxDownloadSizeBytes.
     */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        TaskCompletionSource<byte[]> source = new TaskCompletionSource<>();
        byte[] bytes;
        synchronized (storage) {
            bytes = storage.files.get(path);
        }
        if (bytes == null) {
            source.setException(new IOException("Object does not exist at location " + path));
        } else if (bytes.length > maxDownloadSizeBytes) {
            source.setException(new IOException("The file is larger than " + maxDownloadSizeBytes + " bytes"));
        } else {
            source.setResult(bytes.clone());
        }
        return source.getTask();
    }
}
