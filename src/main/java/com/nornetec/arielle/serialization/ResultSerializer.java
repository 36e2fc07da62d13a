package com.nornetec.arielle.serialization;

import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.ConcreteSetting;
import com.nornetec.arielle.model.WorkloadResult;

import java.util.List;

import org.w3c.dom.Document;

/**
 * The result document of a run (Arielle.xml) and the pieces of it that the launcher and the
 * workloads exchange: settings and a workload's result.
 */
public interface ResultSerializer {

  Document serializeDocument(BenchmarkRunState runState);

  /**
   * Reads a complete run state.
   *
   * @throws SerializationException if the document is not one, e.g. lacks product or execution
   *     state (quirks add those to legacy files first)
   */
  BenchmarkRunState deserializeDocument(Document document);

  /**
   * Reads a run state that need not be complete, such as a benchmark definition that only names
   * its tests and settings.
   */
  BenchmarkRunState deserializeDocumentInvalid(Document document);

  String serializeWorkloadResult(WorkloadResult workloadResult);

  /**
   * Reads a workload's result as serializeWorkloadResult writes it.
   */
  WorkloadResult deserializeWorkloadResult(String workloadResultXml);

  String serializeSettings(List<ConcreteSetting> settings);

  List<ConcreteSetting> deserializeSettingsXml(String settingsXml);
}
