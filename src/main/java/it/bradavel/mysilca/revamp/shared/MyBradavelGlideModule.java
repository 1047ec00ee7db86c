package it.bradavel.mysilca.revamp.shared;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module. Glide's annotation processor generates GlideApp, with its typed
 * GlideRequests, in this package from it.
 */
@GlideModule
public final class MyBradavelGlideModule extends AppGlideModule {
}
