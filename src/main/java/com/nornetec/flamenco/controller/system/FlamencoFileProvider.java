package com.nornetec.flamenco.controller.system;

import androidx.core.content.FileProvider;

/**
 * Subclass of FileProvider specific to this app.
 */
public class FlamencoFileProvider extends FileProvider {

}
