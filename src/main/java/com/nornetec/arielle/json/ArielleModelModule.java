/*
 * Registers Jackson handlers that write catalogue types as single JSON strings and read them back
 * through name lookups. Two shared instances exist, differing only in a flag that the anonymous
 * handlers capture at construction; when reading, that flag picks between the find and get lookups
 * of TestDb and WorkloadSetTypeUtil.
 */
package com.nornetec.arielle.json;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.ResultType;
import com.nornetec.arielle.model.types.TestAndPresetType;
import com.nornetec.arielle.model.types.WorkloadSetType;
import com.nornetec.arielle.util.WorkloadSetTypeUtil;

import java.io.IOException;

/**
 * JSON of the catalogue types that are not plain enums: tests and result types are written by their
 * Java constant names, workload set types by their names. INSTANCE rejects names it does not know;
 * INSTANCE_INGORE_ERRORS reads them as the UNKNOWN type, for JSON from servers that know newer tests.
 */
public final class ArielleModelModule extends SimpleModule {

  private static final long serialVersionUID = 1L;

  public static final ArielleModelModule INSTANCE = new ArielleModelModule(false);

  public static final ArielleModelModule INSTANCE_INGORE_ERRORS = new ArielleModelModule(true);

  private ArielleModelModule(final boolean ignoreErrors) {
    // The module name differs by mode, so getModuleName tells the two instances apart.
    super(ignoreErrors ? "ArielleModelModuleIgnoreErrors" : "ArielleModelModule");

    addSerializer(TestAndPresetType.class, new JsonSerializer<TestAndPresetType>() {
      @Override
      public void serialize(TestAndPresetType value, JsonGenerator gen, SerializerProvider serializers)
          throws IOException {
        // Writes only the constant name; the deserializer below looks the test up by that same
        // name, so writing and reading share one key.
        gen.writeString(value.getJavaConstantName());
      }
    });
    addDeserializer(TestAndPresetType.class, new JsonDeserializer<TestAndPresetType>() {
      @Override
      public TestAndPresetType deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        // The choice is made per value, on the raw string of the current token, with the mode
        // fixed for the lifetime of the instance.
        return ignoreErrors ? TestDb.findTestByJavaConstantName(p.getText())
            : TestDb.getTestByJavaConstantName(p.getText());
      }
    });

    // Only a deserializer is registered for ResultType, so this module does not itself decide how
    // a result type is written.
    addDeserializer(ResultType.class, new JsonDeserializer<ResultType>() {
      @Override
      public ResultType deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        return ignoreErrors ? TestDb.findResultTypeByJavaConstantName(p.getText())
            : TestDb.getResultTypeByJavaConstantName(p.getText());
      }
    });

    addSerializer(WorkloadSetType.class, new JsonSerializer<WorkloadSetType>() {
      @Override
      public void serialize(WorkloadSetType value, JsonGenerator gen, SerializerProvider serializers)
          throws IOException {
        // Uses getName, not the Java constant name used for tests, and the deserializer below
        // looks the type up by that name, so both sides depend on getName.
        gen.writeString(value.getName());
      }
    });
    addDeserializer(WorkloadSetType.class, new JsonDeserializer<WorkloadSetType>() {
      @Override
      public WorkloadSetType deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        return ignoreErrors ? WorkloadSetTypeUtil.safeFindByName(p.getText())
            : WorkloadSetTypeUtil.getByName(p.getText());
      }
    });
  }
}
