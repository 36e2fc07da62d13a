/*
 * Evaluates a parsed fmscore script by walking its ANTLR tree, returning an FmVariable for every
 * node and writing results into a shared VirtualMachineState. Assignment statements store a
 * variable in that state. Variable, indirect and regex references read from it, settings come from
 * the original run's workloads, and time series come from the raw monitoring map given at
 * construction. Function calls are resolved by reflection through FunctionCallUtil against static
 * methods. Imports start a separate ScoreEvaluator over a classpath resource, which shares the
 * same state, class and monitoring data.
 */
package com.nornetec.arielle.model.scores;

import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.ConcreteSetting;
import com.nornetec.arielle.model.Workload;
import com.nornetec.arielle.model.scores.antlr4.FmScoreBaseVisitor;
import com.nornetec.arielle.model.scores.antlr4.FmScoreParser;
import com.nornetec.arielle.model.types.SettingType;
import com.nornetec.arielle.monitoring.SeriesKey;
import com.nornetec.arielle.monitoring.SeriesKeyUtil;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.TerminalNode;

public class ScoreVisitor extends FmScoreBaseVisitor<FmVariable> {
  private static final org.slf4j.Logger logger = org.slf4j.LoggerFactory
      .getLogger(ScoreVisitor.class);
  private static final org.slf4j.Logger log = org.slf4j.LoggerFactory.getLogger(ScoreVisitor.class);
  private final EvaluationMode vmMode;
  private final VirtualMachineState vmState;
  /**
   * The class whose getResourceAsStream loads imported scripts; a null value is rejected in the
   * constructor.
   */
  private final Class<?> clazz;
  /**
   * Monitoring series keyed by a series-key name; may be null, in which case every time-series
   * lookup returns an empty array.
   */
  private final ImmutableMap<String, ImmutableList<Double>> rawMonitoringData;
  private ScriptSource scriptSource;


  public ScoreVisitor(EvaluationMode vmMode, VirtualMachineState vmState,
                      Class<?> clazz, ScriptSource scriptSource,
                      ImmutableMap<String, ImmutableList<Double>> rawMonitoringData) {
    Preconditions.checkNotNull(clazz);
    this.vmMode = vmMode;
    this.vmState = vmState;
    this.clazz = clazz;
    this.scriptSource = scriptSource;
    this.rawMonitoringData = rawMonitoringData;
  }

  /**
   * Uses no VM state, loads resources relative to ScoreVisitor itself, and has no monitoring data.
   */
  public ScoreVisitor(EvaluationMode vmMode, ScriptSource scriptSource) {
    this(vmMode, null, ScoreVisitor.class, scriptSource);
  }

  public ScoreVisitor(EvaluationMode vmMode, VirtualMachineState vmState, Class<?> clazz, ScriptSource scriptSource) {
    this(vmMode,vmState,clazz,scriptSource,null);
  }

  /**
   * Only the chosen branch is evaluated. A condition above 0 selects left, and 0 or any negative
   * value selects right.
   */
  @Override
  public FmVariable visitTernary(FmScoreParser.TernaryContext ctx) {
    FmVariable condition = visit(ctx.condition);
    return visit(condition.doubleValue() > 0 ? ctx.left : ctx.right);
  }

  /**
   * Needs a non-null vmState, because its mode configures the nested evaluator and the import is
   * evaluated into that same state. The call returns ZERO because the import produces no value of
   * its own.
   */
  @Override
  public FmVariable visitImport_declaration(FmScoreParser.Import_declarationContext ctx) {
    String which = ctx.PATH().getText();
    ScoreEvaluator se = new ScoreEvaluator(this.vmState.getVmMode());

    // A path without a leading slash is rewritten against the importing script's own source path.
    // For example, with source "/a/b/c.fm", "../y.fm" becomes "/a/y.fm".
    if (!which.startsWith("/")) {
      // the source (User-script) has no source-context -> no chance to evaluate relative import
      Preconditions.checkNotNull(scriptSource.getSource(), "it is illegal to have non-bound source with relative import path");
      which = getScriptSource().resolveRelativePath(which);
    }

    logger.trace("importing fmscore {}", which);
    // Paths starting with "/" are resolved from the classpath root, not from the package of clazz.
    InputStream stream = this.clazz.getResourceAsStream(which);

    if (null == stream) {
      logger.error("could not find imported stream {}", which);
      throw new IllegalStateException("no such stream " + which);
    }

    se.evaluateImport(new ScriptStream(stream, which), this.vmState, this.clazz, this.rawMonitoringData);
    return FmTemporaryVariable.ZERO;
  }

  @Override
  public FmVariable visitContextDeclaration(FmScoreParser.ContextDeclarationContext ctx) {
    // The whole text of the context node becomes the name of the context that vmState enters.
    String contextName = ctx.getText();
    this.vmState.enterContext(contextName);
    return FmTemporaryVariable.ZERO;
  }

  @Override
  public FmVariable visitStatement(FmScoreParser.StatementContext ctx) {
    try {
      if (ctx.getStart().getLine() != ctx.getStop().getLine()) {
        logger.trace("visiting line {}-{}: {}", ctx.getStart().getLine(),
            ctx.getStop().getLine(), ctx.getText());
      } else {
        logger.trace("visiting line {}: {}", ctx.getStop().getLine(), ctx.getText());
      }
      // A statement without an identifier is not an assignment, so nothing is stored and ZERO is
      // returned.
      TerminalNode id = ctx.IDENTIFIER();
      if (id == null)
        return FmTemporaryVariable.ZERO;

      String variableName = ctx.IDENTIFIER().getText();
      FmVariable value = visit(ctx.expression());
      this.vmState.store(variableName, value);
      return FmTemporaryVariable.ZERO;
    } catch (Throwable t) {
      logger.error("failed to calculate statement {}", ctx.getText(), t);
      throw t;
    }
  }

  @Override
  public FmVariable visitFunctionCall(FmScoreParser.FunctionCallContext ctx) {
    String methodName = ctx.IDENTIFIER().getText();

    // The method list and the varargs list are looked up separately. If the non-varargs list is
    // empty, the call fails at once, before any argument is evaluated.
    List<Method> matchingMethodNames = FunctionCallUtil.getMethodNameMatches(methodName, false);
    List<Method> matchingVarArgsMethodNames = FunctionCallUtil.getMethodNameMatches(methodName, true);

    if (matchingMethodNames.isEmpty()) {
      throw new IllegalArgumentException("No such method " + methodName);
    }

    List<FmVariable> evaluatedParameters = evaluateParameters(ctx);
    List<Number> numberParameters = FunctionCallUtil.evaluateNumbers(evaluatedParameters);
    FunctionCallUtil.MethodMatch methodMatch = FunctionCallUtil.searchForMatchingMethod(matchingMethodNames, numberParameters);

    // The second attempt passes each argument as a Number array taken from its call parameters, so
    // arguments that hold several values can still match a non-varargs method.
    if (methodMatch == null) {
      // no matching method found for simple ABSOLUTE values, expand into list of call parameters
      List<Number[]> list = new ArrayList<>();
      for (FmVariable variable : evaluatedParameters) {
        ImmutableList<? extends Number> callParameters = variable.getCallParameters();
        list.add(callParameters.toArray(new Number[callParameters.size()]));
      }

      methodMatch = FunctionCallUtil.searchForMatchingMethod(matchingMethodNames, list);
    }

    if (methodMatch == null) {
      // try next with VARARGS methods
      methodMatch = FunctionCallUtil.searchForMatchingVarArgsMethod(matchingVarArgsMethodNames, numberParameters);
    }

    if (methodMatch == null) {
      // no matching method found even for VARARGS...
      logger.error("No matching method found for: {}", ctx.getText());
      throw new RuntimeException("no matching method found for function call "+ctx.getText());
    }

    try {
      // invoke is given a null receiver, so only static methods can be called. The result is
      // recorded as depending on every non-null evaluated argument.
      FmVariable rv = (FmVariable) methodMatch.getMethod().invoke(null, methodMatch.getParametersArray());
      rv.setDependencies(FunctionCallUtil.setOfNonNulls(evaluatedParameters));
      return rv;
    }
    catch (IllegalAccessException e) {
      throw new RuntimeException(e);
    }
    catch (InvocationTargetException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Walks the children of the parameter list in order, skipping the "," separator tokens and
   * visiting everything else. The result is one FmVariable per argument, in source order.
   */
  private List<FmVariable> evaluateParameters(FmScoreParser.FunctionCallContext ctx) {
    List<FmVariable> parameterVariables = Lists.newArrayList();
    for (ParseTree tree : ctx.parameter_declarations().children) {
      if (tree.getText().equals(",")) {
        continue;
      }

      parameterVariables.add(visit(tree));
    }

    return parameterVariables;
  }

  @Override
  public FmVariable visitParens(FmScoreParser.ParensContext ctx) {
    FmVariable v = visit(ctx.expression());
    logger.trace("eval {} = {}", ctx.getText(), v);
    return v;
  }

  @Override
  public FmVariable visitInteger(FmScoreParser.IntegerContext ctx) {
    log.trace("method ScoreVisitor.visitReal({}) called", ctx.INT().getText());
    // Integer.valueOf throws NumberFormatException for a literal that does not fit in an int.
    return new FmTemporaryVariable(Integer.valueOf(ctx.INT().getText()));
  }

  @Override
  public FmVariable visitReal(FmScoreParser.RealContext ctx) {
    log.trace("method ScoreVisitor.visitReal({}) called", ctx.FLOAT().getText());
    return new FmTemporaryVariable(Double.valueOf(ctx.FLOAT().getText()));
  }

  @Override
  public FmVariable visitIndirect(FmScoreParser.IndirectContext ctx) {
    String identifier = ctx.IDENTIFIER().getText();
    return this.vmState.dereferenceAllOf(identifier);
  }

  @Override
  public FmVariable visitRegex(FmScoreParser.RegexContext ctx) {
    // Drops the first character of the REGEX token, and the rest is used as the pattern that
    // selects stored variables.
    String regex = ctx.REGEX().getText().substring(1);
    return this.vmState.dereferenceAllMatchingRegex(regex);
  }

  @Override
  public FmVariable visitSetting(FmScoreParser.SettingContext context) {
    String settingKey = context.IDENTIFIER().getText();

    BenchmarkRunState originalRunState = this.vmState.getOriginalRunState();

    // With no original run state, the result is the scalar 0 rather than an empty array.
    if (originalRunState == null) {
      // we may not have original run state here
      return new FmTemporaryVariable(0);
    }

    // collect the setting's value from all workloads
    ImmutableSet.Builder<FmVariable> allValues = ImmutableSet.builder();
    for (Workload w : originalRunState.getAllWorkloads()) {
      // SettingType.valueOf throws IllegalArgumentException for an unknown setting name, outside
      // the try, but only when at least one workload exists. Workloads without the setting are
      // skipped.
      ConcreteSetting setting = w.getSettingByType(SettingType.valueOf(settingKey));
      if (setting == null)
        continue;

      try {
        double value = Double.parseDouble(setting.getStringValue());
        allValues.add(new FmTemporaryVariable(value));
      }
      catch (RuntimeException e) {
        log.error("failed to parse setting {}, skipping", settingKey);
      }
    }

    // The set keeps first-seen order, and values that FmTemporaryVariable.equals treats as equal
    // appear only once.
    return new FmArrayVariable(allValues.build().asList());
  }

  @Override
  public FmVariable visitVariable(FmScoreParser.VariableContext ctx) {
    String identifier = ctx.IDENTIFIER().getText();
    return this.vmState.dereferenceVariable(identifier);
  }

  @Override
  public FmVariable visitTimeSeries(FmScoreParser.TimeSeriesContext ctx) {
    final String monSeriesKey = ctx.IDENTIFIER().getText();
    // A "RELTIMES_" prefix selects relative-time series and is removed before matching against the
    // variable type name. Without the prefix, only absolute-time series are considered.
    final boolean isRelTime = monSeriesKey.startsWith("RELTIMES_");
    final String varSeriesKey = monSeriesKey.replace("RELTIMES_", "");
    ImmutableList.Builder<FmVariable> allValues = new ImmutableList.Builder<>();
    if (this.rawMonitoringData != null) {
      for (String rawKey : this.rawMonitoringData.keySet()) {
        SeriesKey seriesKey = SeriesKeyUtil.parseByName(rawKey);

        if (isRelTime != seriesKey.isRelativeTimeKey()) {
          continue;
        }
        // Keys are checked in the map's iteration order, and the first series whose variable type
        // name matches is returned as an array of its values.
        if (seriesKey.getVariableType().getName().equals(varSeriesKey)) {
          ImmutableList<Double> rawMonitoringSeries = rawMonitoringData.get(rawKey);
          for (Double d : rawMonitoringSeries) {
            allValues.add(new FmTemporaryVariable(d));
          }
          // the first matching series is used
          return new FmArrayVariable(allValues.build());
        }
      }
    }

    // Reached when there is no monitoring data or no key matches, and yields an empty array.
    return new FmArrayVariable(allValues.build());
  }

  @Override
  public FmVariable visitExponent(FmScoreParser.ExponentContext ctx) {
    // Both operands are evaluated before the operator is checked, so an operand that fails stops
    // evaluation even if the operator would also have been rejected.
    FmVariable left = visit(ctx.left);
    FmVariable right = visit(ctx.right);
    // token type 2: power operator
    if (ctx.op.getType() == 2) {
      return left.exponent(right);
    }
    else {
      throw new IllegalArgumentException("Unknown operation " + ctx.op.getText());
    }
  }

  @Override
  public FmVariable visitMulDiv(FmScoreParser.MulDivContext ctx) {
    FmVariable left = visit(ctx.left);
    FmVariable right = visit(ctx.right);
    // token types 3 and 4: multiply and divide
    if (ctx.op.getType() == 3) {
      return left.multiply(right);
    }
    else if (ctx.op.getType() == 4) {
      return left.divide(right);
    }
    else {
      throw new IllegalArgumentException("Unknown operation " + ctx.op.getText());
    }
  }

  @Override
  public FmVariable visitPlusMinus(FmScoreParser.PlusMinusContext ctx) {
    FmVariable left = visit(ctx.left);
    FmVariable right = visit(ctx.right);
    // token types 5 and 6: plus and minus
    if (ctx.op.getType() == 5) {
      return left.add(right);
    }
    else if (ctx.op.getType() == 6) {
      return left.subtract(right);
    }
    else {
      throw new IllegalArgumentException("Unknown operation " + ctx.op.getText());
    }
  }

  /**
   * Returns a new VirtualMachineState constructed from the visitor's state, not the instance the
   * visitor keeps writing into.
   */
  public VirtualMachineState getVirtualMachineState() {
    return new VirtualMachineState(this.vmState);
  }

  public ScriptSource getScriptSource() {
    return scriptSource;
  }
}
