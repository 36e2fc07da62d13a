/*
 * Holds the result type that each pair of workload type and result position maps to. The static
 * initializer loads these once from a JSON resource into an immutable multimap. Each mapping
 * stores only the Java constant name of a result type and resolves it through TestDb when asked.
 * Key lookups use the first mapping stored for the key, or UnknownResultType.UNKNOWN when there is
 * none, and getWorkloadType inverts the multimap to find the single workload type behind a result
 * type.
 */
package com.nornetec.arielle.quirks.plugins;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.testdbloaders.UnknownResultType;
import com.nornetec.arielle.model.types.ResultPosition;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.WorkloadType;
import com.nornetec.arielle.util.JsonUtil;
import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMultimap;

import java.io.InputStream;
import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Represents a mapping from a {@link WorkloadType} and a {@link ResultPosition} to a
 * {@link ResultType}
 */
public final class ResultTypeMapping {

  /**
   * Classpath resource read by the static initializer; it holds a list of key/value objects
   * deserialized as MyEntry.
   */
  private static final String MAPPING_RESOURCE_PATH =
      "/com/nornetec/arielle/quirks/plugins/WorkloadTypeToResultTypeMapping.json";

  private final static Logger log = LoggerFactory.getLogger(ResultTypeMapping.class);

  /**
   * Type token that keeps the element type MyEntry, which generic erasure would otherwise drop,
   * available to the JSON deserializer.
   */
  private static final TypeReference<ImmutableList<MyEntry>> MAPPING_ENTRIES =
      new TypeReference<ImmutableList<MyEntry>>() {};

  /**
   * The only state of a mapping, so equality, hashing, toString and the JSON form all depend on
   * this name alone.
   */
  private final String resultTypeJavaConstantName;

  @JsonCreator
  private ResultTypeMapping(
      @JsonProperty("resultType") String resultTypeJavaConstantName) {
    this.resultTypeJavaConstantName = resultTypeJavaConstantName;
  }

  /**
   * Mappings keyed by workload type and result position.
   */
  static final ImmutableMultimap<ResultTypeMappingKey, ResultTypeMapping> instances;

  public @JsonProperty("resultType") String getResultTypeJavaConstantName() {
    return resultTypeJavaConstantName;
  }

  /**
   * Looks up the result type by its Java constant name.
   */
  public @JsonIgnore ResultType getResultType() {
    return TestDb.getResultTypeByJavaConstantName(resultTypeJavaConstantName);
  }

  public static ResultType getResultType(WorkloadType workloadType, ResultPosition position) {
    ResultTypeMappingKey key =
        new ResultTypeMappingKey(workloadType, position);
    return getResultType(key);
  }

  /**
   * Find result type from workload type and result position.
   *
   * @return ResultType or UNKNOWN if no mapping was found.
   */
  public static synchronized ResultType getResultType(ResultTypeMappingKey key) {
    // Checks containsKey first because getMapping returns null for an absent key; a key missing
    // from the JSON therefore yields UNKNOWN instead of a NullPointerException.
    if (instances.containsKey(key)) {
      return getMapping(key).getResultType();
    }

    return UnknownResultType.UNKNOWN;
  }

  /**
   * Returns the first value stored for the key, in the order the builder received entries, or null
   * when there is none; further values for the same key are ignored by every lookup here.
   */
  private static ResultTypeMapping getMapping(ResultTypeMappingKey key) {
    ImmutableCollection<ResultTypeMapping> resultTypes = instances.get(key);
    if (resultTypes.size() == 0) {
      return null;
    }
    return resultTypes.iterator().next();
  }

  public static synchronized ResultTypeMapping find(ResultTypeMappingKey key) {
    return getMapping(key);
  }

  @JsonIgnore
  public static WorkloadType getWorkloadType(ResultType resultType) {
    ImmutableCollection<ResultTypeMappingKey> keys =
        instances.inverse().get(new ResultTypeMapping(resultType.getJavaConstantName()));
    Set<WorkloadType> workloadTypes = new HashSet<>();
    for (ResultTypeMappingKey key : keys) {
      workloadTypes.add(key.getWorkloadType());
    }

    // Keys that differ only in position share a workload type and collapse in the set. For
    // example, two positions of one workload type return that type, while two different workload
    // types throw.
    if (workloadTypes.size() > 1) {
      throw new RuntimeException("Can't determine single "+keys);
    }

    if (workloadTypes.size() == 0) {
      return WorkloadType.UNKNOWN;
    }

    return workloadTypes.iterator().next();
  }

  public static synchronized ImmutableCollection<ResultTypeMapping> getAll() {
    return instances.values();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResultTypeMapping other = (ResultTypeMapping) o;
    if (resultTypeJavaConstantName != null ? !resultTypeJavaConstantName.equals(other.resultTypeJavaConstantName)
        : other.resultTypeJavaConstantName != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    return resultTypeJavaConstantName != null ? resultTypeJavaConstantName.hashCode() : 0;
  }

  @Override
  public String toString() {
    return "[resultType=" + resultTypeJavaConstantName + "]";
  }

  static {
    ImmutableMultimap.Builder<ResultTypeMappingKey, ResultTypeMapping> mappings =
        new ImmutableMultimap.Builder<>();

    InputStream mappingsAsJson =
        ResultTypeMapping.class.getResourceAsStream(MAPPING_RESOURCE_PATH);

    final ImmutableList<MyEntry> entries =
        JsonUtil.deserializeOrThrow(mappingsAsJson, MAPPING_ENTRIES);

    // Entries are added in file order, which decides the value getMapping picks when a key
    // repeats.
    for (MyEntry entry : entries) {
      mappings.put(entry);
    }

    // Assigned once during class initialization, before any static method can run, so every
    // accessor reads a complete multimap that cannot change.
    instances = mappings.build();
  }

  /**
   * Concrete map entry with a JSON creator so that mapping entries can be deserialized.
   */
  public static class MyEntry extends AbstractMap.SimpleEntry<ResultTypeMappingKey, ResultTypeMapping> {

    /**
     * Jackson passes the parsed key and value objects here, so each entry can go straight into the
     * multimap builder.
     */
    @JsonCreator
    public MyEntry(@JsonProperty("key") ResultTypeMappingKey key,
                   @JsonProperty("value") ResultTypeMapping value) {
      super(key, value);
    }
  }
}
