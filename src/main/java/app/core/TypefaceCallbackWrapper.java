/*
 * Receives a font load result and hands a retrieved typeface, with the stored view reference, to
 * the host's onFontLoaded. A failed retrieval is dropped.
 */
package app.core;

import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import java.lang.ref.WeakReference;

public class TypefaceCallbackWrapper extends ResourcesCompat.FontCallback {

    public final FontCallbackHost loader;
    public final WeakReference viewRef;

    public TypefaceCallbackWrapper(FontCallbackHost loader, WeakReference viewRef) {
        this.loader = loader;
        this.viewRef = viewRef;
    }

    @Override
    public void onFontRetrieved(Typeface typeface) {
        loader.onFontLoaded(viewRef, typeface);
    }

    @Override
    public void onFontRetrievalFailed(int errorReason) {
        //ignore
    }
}
