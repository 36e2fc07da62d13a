package com.nornetec.flamenco.controller.results.formatter;

import android.content.Context;

import com.nornetec.arielle.model.types.internal.ResultFormatterLocal;
import com.nornetec.flamenco.BaseApplication;

/**
 * A result formatter that takes its texts from the app's resources.
 */
public abstract class AndroidResultFormatterLocal implements ResultFormatterLocal
{
	protected Context getContext()
	{
		return BaseApplication.get();
	}
}
