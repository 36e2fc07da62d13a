package com.nornetec.flamenco.providers;

import com.nornetec.arielle.model.types.ResultFormatterProvider;

/**
 * The app's result formatters by display type, handed to the test database.
 */
public interface FlamencoFormatterProvider extends ResultFormatterProvider {
}
