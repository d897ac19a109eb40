/*
 * Subclass of the support FileProvider, inheriting all of its behaviour unchanged.
 */
package com.mivorio.dev623845.app713665;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
