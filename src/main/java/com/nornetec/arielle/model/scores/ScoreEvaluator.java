package com.nornetec.arielle.model.scores;

import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.Workload;
import com.nornetec.arielle.model.WorkloadResult;
import com.nornetec.arielle.model.WorkloadResultItem;
import com.nornetec.arielle.model.impl.TypedWorkloadResultItem;
import com.nornetec.arielle.model.scores.antlr4.FmScoreLexer;
import com.nornetec.arielle.model.scores.antlr4.FmScoreParser;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Computes a run's scores from its workload results. Each pass gets a VirtualMachineState that
 * holds the typed results of that pass and runs the pass formula; one more state, which holds the
 * results given for the whole run (pass index -1) and sees all pass states, runs the whole-run
 * formulas. A formula that does not parse is rejected with an IllegalArgumentException before
 * anything of it is evaluated.
 */
public class ScoreEvaluator {

  private static final Logger logger = LoggerFactory.getLogger(ScoreEvaluator.class);

  /**
   * Scripts start in this context; a context declaration moves them to another.
   */
  private static final String DEFAULT_CONTEXT = "[main]";

  /**
   * The pass index of results that belong to the whole run rather than to one pass.
   */
  private static final int WHOLE_RUN = -1;

  private final EvaluationMode mode;

  public ScoreEvaluator(EvaluationMode mode) {
    this.mode = mode;
  }

  /**
   * Returns the pass states in pass index order, followed by the whole-run state.
   */
  public ImmutableList<VirtualMachineState> evaluate(BenchmarkRunState runState, Class<?> clazz,
      ScriptSource passFormula, ScriptSource wholeRunFormulas,
      ImmutableMap<String, ImmutableList<Double>> rawMonitoringData) {
    SortedSet<Integer> passIndexes = new TreeSet<>();
    for (Workload workload : runState.getAllWorkloads()) {
      for (WorkloadResult result : workload.getResults()) {
        if (result.getPassIndex() >= 0) {
          passIndexes.add(result.getPassIndex());
        }
      }
    }

    List<VirtualMachineState> passStates = new ArrayList<>();
    for (int passIndex : passIndexes) {
      VirtualMachineState passState = newState(runState, passIndex);
      evaluateScript(passFormula, passState, clazz, rawMonitoringData);
      passStates.add(passState);
    }

    VirtualMachineState wholeRunState = newState(runState, WHOLE_RUN);
    wholeRunState.setRunStates(passStates);
    evaluateScript(wholeRunFormulas, wholeRunState, clazz, rawMonitoringData);

    return ImmutableList.<VirtualMachineState>builder().addAll(passStates).add(wholeRunState).build();
  }

  /**
   * Runs an imported script in the importing script's state.
   */
  public void evaluateImport(ScriptSource script, VirtualMachineState vmState, Class<?> clazz,
      ImmutableMap<String, ImmutableList<Double>> rawMonitoringData) {
    evaluateScript(script, vmState, clazz, rawMonitoringData);
  }

  /**
   * A state that holds the typed results of the given pass as initial values.
   */
  private VirtualMachineState newState(BenchmarkRunState runState, int passIndex) {
    VirtualMachineState vmState = new VirtualMachineState(mode);
    vmState.setOriginalRunState(runState);
    vmState.enterContext(DEFAULT_CONTEXT);
    for (Workload workload : runState.getAllWorkloads()) {
      WorkloadResult result = workload.findResultForPassIndex(passIndex);
      if (result != null) {
        storeResultItem(vmState, result.getPrimaryResultItem());
        if (result.getSecondaryResultItems() != null) {
          for (WorkloadResultItem item : result.getSecondaryResultItems()) {
            storeResultItem(vmState, item);
          }
        }
      }
    }
    return vmState;
  }

  /**
   * Only typed items name a result type; custom items are not formula inputs.
   */
  private static void storeResultItem(VirtualMachineState vmState, WorkloadResultItem item) {
    if (item instanceof TypedWorkloadResultItem) {
      vmState.storeGlobal(item.getResultType(), new FmTypedVariable(item.getValue(), item.getResultType()), true);
    }
  }

  private void evaluateScript(ScriptSource script, VirtualMachineState vmState, Class<?> clazz,
      ImmutableMap<String, ImmutableList<Double>> rawMonitoringData) {
    final String name = script.getSource() == null ? "score formula" : script.getSource();
    BaseErrorListener failOnError = new BaseErrorListener() {
      @Override
      public void syntaxError(Recognizer<?, ?> recognizer, Object offendingSymbol, int line,
          int charPositionInLine, String msg, RecognitionException e) {
        logger.error("malformed {} at {}:{}: {}", name, line, charPositionInLine, msg);
        throw new IllegalArgumentException("malformed " + name + " at " + line + ":" + charPositionInLine + ": " + msg, e);
      }
    };
    FmScoreLexer lexer = new FmScoreLexer(CharStreams.fromString(new String(script.getScript(), StandardCharsets.UTF_8), name));
    lexer.removeErrorListeners();
    lexer.addErrorListener(failOnError);
    FmScoreParser parser = new FmScoreParser(new CommonTokenStream(lexer));
    parser.removeErrorListeners();
    parser.addErrorListener(failOnError);
    FmScoreParser.ScriptContext tree = parser.script();

    new ScoreVisitor(mode, vmState, clazz, script, rawMonitoringData).visit(tree);
  }
}
