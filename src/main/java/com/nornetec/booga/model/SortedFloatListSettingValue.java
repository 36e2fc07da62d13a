/*
 * Holds an immutable list of floats sorted ascending, built from a comma-separated string, from a
 * list or from nothing. Equality compares the sorted lists, so input order does not matter.
 */
package com.nornetec.booga.model;

import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Ordering;

import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A class used to avoid ambiguity in float list 
 * values when deserializing.
 * 
 * Parsed from a string with float values separated by a comma.
 * Whitespaces are tolerated.
 */
public class SortedFloatListSettingValue {
	
	private final static Pattern SPLIT_PATTERN = Pattern.compile("\\s*,\\s*"); //white space and comma
	private final static Splitter SPLITTER = Splitter.on(SPLIT_PATTERN).trimResults().omitEmptyStrings();
	
	private final ImmutableList<Float> value;
	
	
	/**
	 * For " 3, 1.5 ,,2 " the splitter yields "3", "1.5" and "2", and the list becomes [1.5, 2.0,
	 * 3.0]. An empty or blank string gives an empty list, and a non-numeric part throws
	 * NumberFormatException.
	 */
	public SortedFloatListSettingValue(String value) {
		ImmutableList.Builder<Float> builder = new ImmutableList.Builder<Float>();
		for(String floatAsString : SPLITTER.split(value)) {
			Float f = Float.parseFloat(floatAsString);
			builder.add(f);
		}
		
		this.value = ImmutableList.copyOf(Ordering.natural().sortedCopy(builder.build()));
	}
	public SortedFloatListSettingValue() {
		super();
		this.value = ImmutableList.of();
	}
	/**
	 * A list containing null throws NullPointerException while it is sorted or copied.
	 */
	public SortedFloatListSettingValue(List<Float> inputList) {
		this.value = ImmutableList.copyOf(Ordering.natural().sortedCopy(inputList));
	}
	
	/**
	 * Reports only the element count, not the values.
	 */
	@Override
	public String toString() {
		return "FloatListSettingValue [floats=" + value.size() + "]";
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((value == null) ? 0 : value.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SortedFloatListSettingValue other = (SortedFloatListSettingValue) obj;
		if (value == null) {
			if (other.value != null)
				return false;
		} else if (!value.equals(other.value))
			return false;
		return true;
	}
	public ImmutableList<Float> getList() {
		return this.value;
	}
	
	/**
	 * Puts ", " after every element, including the last: [1.5, 2.0] gives "1.5, 2.0, " and an
	 * empty list gives "".
	 */
	public String getListString() {
		StringBuilder builder = new StringBuilder();
		Iterator<Float> iterator = this.value.iterator();
	    while (iterator.hasNext()) {
	        builder.append(iterator.next());
	        builder.append(", ");
	    }		
		return builder.toString();
	}
	
}
