/*
 * Fetches up to two images that need an authorization header and hands them to a listener as a
 * list. getBitmapFromURL downloads on a new thread with HttpURLConnection and calls the listener
 * on that thread. getBitmapFromURL2 starts one Glide load per non-empty URL through
 * onGetBitmapFromGlide and calls the listener once the number of results matches the number of
 * URLs. In both, an empty URL is skipped rather than filled with a placeholder.
 */
package com.project.WhiteCoat.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.project.WhiteCoat.WCApp;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class BitmapUtils {
    public interface OnBitmapListener {
        void onGet(List<Bitmap> bitmaps);
    }

    /**
     * Runs off the main thread, so the listener is invoked on a background thread and must post to
     * the UI thread before touching views; the context parameter is not used.
     */
    public static void getBitmapFromURL(final Context context, final String urlString, final String urlString2, final OnBitmapListener listener) {
        Thread thread = new Thread(() -> {
            List<Bitmap> bitmaps = new ArrayList<>();
            try {
                if (!Utility.isEmpty(urlString)) {
                    URL url = new URL(urlString);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // The bearer token is read from shared preferences for each request, so a
                    // token saved just before the call is the one sent.
                    connection.setRequestProperty("Authorization", "Bearer " + SharePreferenceData.getResultData(WCApp.getContext(), "CUSTOMER_TOKEN"));
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    bitmaps.add(BitmapFactory.decodeStream(input));
                }
                // An IOException on the first URL jumps to the catch, so this second download is
                // not tried.
                if (!Utility.isEmpty(urlString2)) {
                    URL url = new URL(urlString2);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestProperty("Authorization", "Bearer " + SharePreferenceData.getResultData(WCApp.getContext(), "CUSTOMER_TOKEN"));
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream input = connection.getInputStream();
                    bitmaps.add(BitmapFactory.decodeStream(input));
                }


            } catch (IOException e) {
                e.printStackTrace();
            }
            // Sits outside the try, so the listener fires even after an IOException, with zero,
            // one or two bitmaps depending on which URLs were non-empty and which downloads
            // succeeded; a bitmap can be null if decodeStream could not decode the data.
            listener.onGet(bitmaps);
        });
        thread.start();
    }

    public static void getBitmapFromURL2(final Context context, final String urlString, final String urlString2, final OnBitmapListener listener) {
        final List<Bitmap> bitmaps = new ArrayList<>();
        // Filled before any load starts, so its size is the expected result count that the
        // callbacks compare against; with both URLs empty, no load starts and the listener is
        // never called.
        final List<String> urlStrings = new ArrayList<>();

        if(Utility.isNotEmpty(urlString)){
            urlStrings.add(urlString);
        }

        if(Utility.isNotEmpty(urlString2)){
            urlStrings.add(urlString2);
        }

        if(Utility.isNotEmpty(urlString)){
            // The Authorization value comes whole from Utility.getUserCredential, unlike
            // getBitmapFromURL, which builds a Bearer header itself.
            onGetBitmapFromGlide(context, new GlideUrl(urlString, new LazyHeaders.Builder().addHeader("Authorization", Utility.getUserCredential(context)).build()), new OnGlidGetBitmap() {
                @Override
                public void onGet(Bitmap bitmap) {
                    bitmaps.add(bitmap);
                    // Results are appended in completion order, not argument order, and a failed
                    // load adds null, so with two URLs the second callback to arrive fires the
                    // listener.
                    if(bitmaps.size() == urlStrings.size()){
                        listener.onGet(bitmaps);
                    }
                }
            });
        }

        if(Utility.isNotEmpty(urlString2)){
            onGetBitmapFromGlide(context, new GlideUrl(urlString2, new LazyHeaders.Builder().addHeader("Authorization", Utility.getUserCredential(context)).build()), new OnGlidGetBitmap() {
                @Override
                public void onGet(Bitmap bitmap) {
                    bitmaps.add(bitmap);
                    if(bitmaps.size() == urlStrings.size()){
                        listener.onGet(bitmaps);
                    }
                }
            });
        }

    }

    public interface OnGlidGetBitmap {
        void onGet(Bitmap bitmap);
    }

    /**
     * Loads the URL as a bitmap into a CustomTarget tied to the context's lifecycle; success
     * passes the bitmap and failure passes null, so the caller gets one callback per load unless
     * the request is cleared first.
     */
    public static void onGetBitmapFromGlide(Context context, GlideUrl url, OnGlidGetBitmap onGlidGetBitmap){
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        onGlidGetBitmap.onGet(resource);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        onGlidGetBitmap.onGet(null);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }
                });

    }
}
