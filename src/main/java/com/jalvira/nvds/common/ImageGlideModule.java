package com.jalvira.nvds.common;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. Glide's annotation processor generates GlideApp, GlideRequests,
 * GlideRequest and GlideOptions in this package from it; Glide's default settings are kept.
 */
@GlideModule
public final class ImageGlideModule extends AppGlideModule {

    /**
     * No Glide modules are declared in the manifest, so it is not searched for them.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
