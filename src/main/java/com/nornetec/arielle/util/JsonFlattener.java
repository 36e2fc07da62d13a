/*
 * Flattens a Jackson tree into one entry per scalar leaf, keyed by the route of field names and
 * array indices from the root. getMap walks the tree depth-first with a single mutable path list
 * that each step pushes before descending and pops after, and getProps and getPropsString render
 * the resulting map as Properties or as key=value lines.
 */
package com.nornetec.arielle.util;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.common.collect.ImmutableMap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class JsonFlattener {

	public static Properties getProps(JsonNode node) {
		final Properties props = new Properties();
		final ImmutableMap<FlatKey, Object> flatMap = getMap(node);
		for (Map.Entry<FlatKey, Object> entry:flatMap.entrySet()) {
			// Every value becomes its toString text, so the Boolean true and the string "true"
			// give the same property; Properties does not keep insertion order.
			props.put(entry.getKey().getPropsKey(), entry.getValue().toString());
		}
		
		return props;
	}


	public static String getPropsString(JsonNode node) {
		StringBuilder sb = new StringBuilder(1024);
		final ImmutableMap<FlatKey, Object> flatMap = getMap(node);
		for (Map.Entry<FlatKey, Object> entry:flatMap.entrySet()) {
			sb.append(entry.getKey().getPropsKey()).append('=').append(entry.getValue()).append('\n');
		}
		
		return sb.toString();
	}
	
	
	public static ImmutableMap<FlatKey, Object> getMap(JsonNode node) {
		final ArrayList<String> path = new ArrayList<>(20) ;
		final ImmutableMap.Builder<FlatKey, Object> builder = new ImmutableMap.Builder<>();
		handleNode(node, path, builder);
		return builder.build();
	}


	private static void handleNode(JsonNode node,
			final ArrayList<String> path,
			final ImmutableMap.Builder<FlatKey, Object> builder) {
		
		// Only arrays, objects and string, boolean and number leaves are handled; null, missing,
		// binary and POJO nodes match no case and add nothing, as do empty arrays and objects. For
		// {"a":[true,2]} the entries are path a,0 to true and path a,1 to 2.
		switch (node.getNodeType()) {
		case ARRAY:
			handleArray(node, path, builder);
			break;
		case OBJECT:
			handleObject(node, path, builder);
			break;
		case STRING:
			builder.put(FlatKey.of(path), node.textValue());
			break;
		case BOOLEAN:
			builder.put(FlatKey.of(path), node.booleanValue());
			break;
		case NUMBER:
			builder.put(FlatKey.of(path), node.numberValue());
			break;
		}
	}


	private static void handleArray(JsonNode node, final ArrayList<String> path,
			final ImmutableMap.Builder<FlatKey, Object> builder) {
		int idx = 0;
		final Iterator<JsonNode> iterator = node.elements();
		while (iterator.hasNext()) {
			JsonNode e = iterator.next();
			
			path.add(Integer.toString(idx++));
			handleNode(e, path, builder);
			path.remove(path.size() - 1);
		}
	}


	private static void handleObject(JsonNode node, final ArrayList<String> path,
			final ImmutableMap.Builder<FlatKey, Object> builder) {
		Iterator<Map.Entry<String,JsonNode>> fields = node.fields();
		while (fields.hasNext()) {
			final Map.Entry<String, JsonNode> entry = fields.next();
			path.add(entry.getKey());
			handleNode(entry.getValue(), path, builder);
			path.remove(path.size() - 1);
		}
	}

}
