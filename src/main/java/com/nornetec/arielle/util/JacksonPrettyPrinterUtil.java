/*
 * Supplies Jackson pretty printers whose object indentation is a newline followed by two spaces
 * per nesting level, through one shared indenter that holds only a constant space pair.
 */
package com.nornetec.arielle.util;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.util.DefaultPrettyPrinter;

import java.io.IOException;

public class JacksonPrettyPrinterUtil {

	public static final DefaultPrettyPrinter.Indenter NICE_INDENTER = new JacksonIndenter();
	
    public static DefaultPrettyPrinter getPrettyPrinter()
    {
    	final DefaultPrettyPrinter pp = new DefaultPrettyPrinter();
    	pp.indentObjectsWith(NICE_INDENTER);

    	return pp;
    }
    
    
	private static class JacksonIndenter implements DefaultPrettyPrinter.Indenter {
		private final static char[] SPACES = new char[] {' ', ' '};

		@Override
		public void writeIndentation(JsonGenerator jg, int level) throws IOException, JsonGenerationException {
			// For level 2 this writes a newline and four spaces; arrays keep
			// DefaultPrettyPrinter's own indenter because only objects are given this one.
			jg.writeRaw("\n");
			for (int i=0; i < level; ++i) {
				jg.writeRaw(SPACES, 0, SPACES.length);
			}
		}

		@Override
		public boolean isInline() {
			return false;
		}
	}
}
