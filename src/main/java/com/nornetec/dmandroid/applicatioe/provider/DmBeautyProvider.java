/*
 * Supplies the framework with this app's test database, content definitions, sideload folder and
 * results folder name. loadTestDb builds the family list, loads the generated test database from
 * it, then injects a formatter, all inside one traced event.
 */
package com.nornetec.dmandroid.applicatioe.provider;

import android.content.Context;

import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.testdb.generated.GeneratedTestDbLoader_3DMarkAndroid;
import com.nornetec.arielle.model.types.BenchmarkTestFamily;
import com.nornetec.arielle.productdb.DlcDefinition;
import com.nornetec.arielle.productdb.generated.GeneratedDlcDefinitionLoader_3DMarkAndroid;
import com.nornetec.dmandroid.applicatioe.consts.DmAndroidConstants;
import com.nornetec.flamenco.providers.BeautyProvider;
import com.nornetec.flamenco.providers.SimpleFormatterProvider;
import com.nornetec.flamenco.util.Tracer;
import com.google.common.collect.ImmutableList;

import java.io.File;

public class DmBeautyProvider implements BeautyProvider {

	@Override
	public Boolean loadTestDb() {
		Tracer.get().startEvent("loadTestDb");
		ImmutableList.Builder<BenchmarkTestFamily> tests = new ImmutableList.Builder<>();
		// The list always starts with UNKNOWN, ahead of every family returned for this product.
		tests.add(BenchmarkTestFamily.UNKNOWN);
		tests.addAll(BenchmarkTestFamily.getByProduct(DmAndroidConstants.PRODUCT));
		TestDb.load(tests.build(), GeneratedTestDbLoader_3DMarkAndroid.class);
		TestDb.injectFormatterProvider(new SimpleFormatterProvider());
		Tracer.get().endEvent("loadTestDb");
		return true;
	}

	@Override
	public ImmutableList<DlcDefinition> loadDlcData() {
		return new GeneratedDlcDefinitionLoader_3DMarkAndroid().getDlcsDefinitionForVersion();
	}

	@Override
	public File getSideloadsDirectory(Context context) {
		// Passing null asks Android for the root of the app-specific external files directory;
		// Android returns null when that storage is unavailable.
		return context.getExternalFilesDir(null);
	}

	@Override
	public String getResultFolderName() {
		return "3DMarkAndroid";
	}

}
