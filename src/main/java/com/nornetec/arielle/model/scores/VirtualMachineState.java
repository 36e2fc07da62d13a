/*
 * Holds the variable memory of one evaluation. Upper-case names are global variables keyed by
 * ResultType, and other names are locals kept per named context, with enterContext choosing which
 * context local reads and writes use. Each variable is write-once: storing into a bound name again
 * throws, unless it is a global and the new number equals the stored one. A copy made by the copy
 * constructor is immutable, so it can be entered and read but any non-null store throws. Run
 * states given to setRunStates are read, before this state, only by dereferenceAllMatchingRegex,
 * which gathers values across runs.
 */
package com.nornetec.arielle.model.scores;

import com.nornetec.arielle.model.BenchmarkRunState;
import com.nornetec.arielle.model.testdb.TestDb;
import com.nornetec.arielle.model.types.ResultType;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VirtualMachineState {
  private static final Logger logger = LoggerFactory.getLogger(VirtualMachineState.class);

  /**
   * Pairs a stored global with the context name that was current when it was stored and with its
   * initial-value flag; equality and hash use only the number, so the context and flag never make
   * two entries differ.
   */
  private static class ContextAndNumber {

    final String context;
    final FmVariable number;
    final boolean isInitialValue;

    private ContextAndNumber(String context, FmVariable number, boolean isInitialValue) {
      this.context = context;
      this.number = number;
      this.isInitialValue = isInitialValue;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) {
        return true;
      } else if (o instanceof FmVariable) {
        return o.equals(number);
      } else if (!(o instanceof ContextAndNumber)){
        return false;
      }

      ContextAndNumber that = (ContextAndNumber) o;

      return number != null ? number.equals(that.number) : that.number == null;
    }

    @Override
    public String toString() {
      return number.toString();
    }

    @Override
    public int hashCode() {
      return number != null ? number.hashCode() : 0;
    }

  }

  /**
   * Local map of the context last entered; it is null until enterContext is called, so local
   * access before then fails.
   */
  protected Map<String, FmVariable> currentContext;
  /**
   * Each inner map is the same object that currentContext points at while that context is entered,
   * so local stores land here directly.
   */
  protected Map<String, Map<String, FmVariable>> contextualMemory = new HashMap<>();
  protected Map<ResultType, ContextAndNumber> globalMemory;

  protected String currentContextName;

  private BenchmarkRunState originalRunState;

  /**
   * Other states searched before this one by dereferenceAllMatchingRegex; empty until setRunStates
   * is called.
   */
  protected ImmutableList<VirtualMachineState> runStates = ImmutableList.of();

  /**
   * Set only by the copy constructor; it blocks every store and stops enterContext from creating
   * contexts.
   */
  private final boolean immutable;
  private final EvaluationMode vmMode;

  public VirtualMachineState(EvaluationMode mode) {
    this(false, mode);
  }

  public VirtualMachineState(boolean immutable, EvaluationMode vmMode) {
    this.globalMemory = new HashMap<>();
    this.immutable = immutable;
    this.vmMode = vmMode;
  }

  /**
   * Copies each context map and the global map into new maps, so later stores to the source don't
   * show in the copy. The current context, run states and original run state are not carried over,
   * so enterContext must be called before reading locals.
   */
  public VirtualMachineState(VirtualMachineState other) {
    this(true, other.vmMode);

    for (String s : other.contextualMemory.keySet()) {
      this.contextualMemory.put(s, new HashMap<>(other.contextualMemory.get(s)));
    }
    this.globalMemory = new HashMap<>(other.globalMemory);
  }

  public void setRunStates(List<VirtualMachineState> runStates) {
    this.runStates = ImmutableList.copyOf(runStates);
  }

  public Set<ResultType> getGlobalVariables() {
    return globalMemory.keySet();
  }

  /**
   * Precondition: the type must have been stored, since a missing entry makes the lookup null and
   * reading its flag throws a NullPointerException.
   */
  public boolean isInitialValue(ResultType resultType) {
    return globalMemory.get(resultType).isInitialValue;
  }

  public EvaluationMode getVmMode() {
    return vmMode;
  }

  /**
   * A mutable state creates and registers an empty map for an unknown name; an immutable one
   * cannot, so an unknown name leaves currentContext null and the check below throws a
   * NullPointerException.
   */
  public void enterContext(String contextName) {
    currentContextName = contextName;
    currentContext = contextualMemory.get(contextName);
    if (!immutable) {
      if (currentContext == null) {
        currentContext = new HashMap<>();
      }
      contextualMemory.put(contextName, currentContext);
    }
    Preconditions.checkNotNull(currentContext);
  }

  public boolean hasVariable(final String name) {
    // Upper-case names are looked up in global memory through their ResultType, and other names
    // only in the current context.
    if (isAllUpperCase(name)) {
      return globalMemory.containsKey(TestDb.getResultTypeByJavaConstantName(name));
    }
    return currentContext.containsKey(name);
  }

  public boolean hasVariable(ResultType resultType) {
    return globalMemory.containsKey(resultType);
  }

  public FmTypedVariable dereferenceVariable(final ResultType resultType) {
    // Globals are always held typed, see storeGlobal.
    return (FmTypedVariable) dereferenceVariable(resultType.getJavaConstantName());
  }

  /**
   * A global that was never stored reads as NaN typed with its result type rather than failing.
   */
  public FmVariable dereferenceVariable(final String name) {
    if (isAllUpperCase(name)) {
      final ResultType resultType = TestDb.getResultTypeByJavaConstantName(name);
      ContextAndNumber contextAndNumber = globalMemory.get(resultType);
      if (contextAndNumber == null) {
        return new FmTypedVariable(Double.NaN, resultType);
      } else {
        return contextAndNumber.number;
      }
    }

    // A missing local gives null outside STRICT mode, so callers must handle null; STRICT mode
    // logs and throws instead.
    final FmVariable value = currentContext.get(name);
    if (value == null && vmMode == EvaluationMode.STRICT) {
      logger.error("unknown variable '" + name + "'");
      throw new IllegalStateException("unknown variable '" + name + "'");
    }
    return value;
  }

  public FmVariable dereferenceAllOf(String name) {
    return dereferenceAllMatchingRegex(name);
  }

  /*
   * An all upper case pattern collects the matching global variables, any other pattern collects
   * the matching local variables of every context, over all run states and this state.
   */
  public FmVariable dereferenceAllMatchingRegex(String name) {
    // Pattern.matches is anchored, so the regex must match the whole name: "A.*" matches "ABC",
    // but "B" does not.
    final ImmutableList.Builder<FmVariable> array = ImmutableList.builder();
    final Pattern pattern = Pattern.compile(name);

    // Run states come first and this state last, which fixes the order of the elements in the
    // returned array.
    ImmutableList<VirtualMachineState> vmStates =
        ImmutableList.<VirtualMachineState>builder().addAll(runStates).add(this).build();

    if (isAllUpperCase(name)) {
      for (VirtualMachineState vmState : vmStates) {
        for (final Map.Entry<ResultType, ContextAndNumber> entry : vmState.globalMemory.entrySet()) {
          if (pattern.matcher(entry.getKey().getJavaConstantName()).matches()) {
            array.add(vmState.dereferenceVariable(entry.getKey().getJavaConstantName()));
          }
        }
      }
      return new FmArrayVariable(array.build());
    }

    for (VirtualMachineState vmState : vmStates) {
      // The current context is saved because enterContext below changes it, and it is re-entered
      // after the scan so each state ends where it started.
      final String restoreContext = vmState.currentContextName;
      for (final String context : vmState.getContexts()) {
        vmState.enterContext(context);
        for (final Map.Entry<String, FmVariable> entry : vmState.contextualMemory.get(context).entrySet()) {
          if (pattern.matcher(entry.getKey()).matches() && entry.getValue() != null) {
            array.add(vmState.dereferenceVariable(entry.getKey()));
          }
        }
      }
      vmState.enterContext(restoreContext);
    }
    return new FmArrayVariable(array.build());
  }

  /**
   * An all-upper-case name is a global keyed by the ResultType with that constant name; anything
   * else is a local of the current context.
   */
  public void store(final String name, final FmVariable value) {
    if (isAllUpperCase(name)) {
      storeGlobal(name, value);
    } else {
      storeLocal(name, value);
    }
  }

  public void storeGlobal(String name, final FmVariable value) {
    storeGlobal(TestDb.getResultTypeByJavaConstantName(name), value, false);
  }

  public void storeGlobal(ResultType resultType, final FmVariable value) {
    storeGlobal(resultType, value, false);
  }

  /**
   * The value is rewrapped as a typed variable tagged with resultType, keeping its dependencies,
   * and is stored with the current context name and the initial-value flag. A null value is
   * ignored outside STRICT mode.
   */
  public void storeGlobal(ResultType resultType, final FmVariable value, boolean isInitialValue) {
    if (value == null) {
      if (vmMode == EvaluationMode.STRICT) {
        throw new IllegalStateException("not allowed to assign null to '" + resultType + "'");
      } else {
        return;
      }
    }
    // Throws if the state is immutable or the type is bound to a different number; an equal number
    // passes and replaces the entry, which can change its context and flag.
    check(globalMemory, resultType, value);
    logger.trace("[global] {} = {}", resultType.getJavaConstantName(), value);
    FmVariable stored = new FmTypedVariable(value.getNumber(), resultType);
    stored.setDependencies(value.getDependencies());
    globalMemory.remove(resultType);
    globalMemory.put(resultType, new ContextAndNumber(currentContextName, stored, isInitialValue));
  }

  /**
   * Arrays are rebuilt from their numbers, and any other value becomes an untyped variable named
   * after the local; both keep the source's dependencies.
   */
  public void storeLocal(final String name, final FmVariable value) {
    if (value != null) {
      // No value is passed, so any existing binding of this name throws, even one with an equal
      // number.
      check(currentContext, name);
      logger.trace("[local] {} = {}", name, value);
      FmVariable stored;
      if (value instanceof FmArrayVariable) {
        stored = new FmArrayVariable(((FmArrayVariable) value).getNumbers());
      } else {
        stored = new FmUntypedVariable(value.getNumber(), name);
      }
      stored.setDependencies(value.getDependencies());
      currentContext.put(name, stored);
    } else {
      if (vmMode == EvaluationMode.STRICT) {
        throw new IllegalStateException("not allowed to assign null to '" + name + "'");
      }
    }
  }

  private void check(Map<?, ?> map, Object key) {
    check(map, key, null);
  }

  /**
   * Immutable state throws IllegalAccessError. An existing key throws IllegalStateException unless
   * value is non-null and FmVariable.valueEquals finds its number equal to the stored one.
   */
  private void check(Map<?, ?> map, Object key, FmVariable value) {
    if (immutable) {
      throw new IllegalAccessError("Not allowed to change immutable state");
    }

    if (map.containsKey(key)) {
      String keyName = key.toString();
      if (key instanceof Enum) {
        keyName = ((Enum) key).name();
      }

      // Global entries wrap their number in ContextAndNumber, while local entries are the variable
      // itself.
      Object mapEntry = map.get(key);
      final FmVariable mappedValue = mapEntry instanceof ContextAndNumber ?
          ((ContextAndNumber) mapEntry).number :
          (FmVariable) mapEntry;

      if (value == null || !FmVariable.valueEquals(mappedValue.getNumber(), value.getNumber())) {
        logger.info("setting existing key {} with value {} to {}, equals {}", key, map.get(key), value, map.get(key).equals(value));
        throw new IllegalStateException("Memory banks are immutable, not allowed to reset variable '" + keyName
            + "' in " + (map == globalMemory ? "global" : "local") + " memory");
      }
    }
  }

  /**
   * Compares with the root-locale upper-case form, so a string with no lower-case letters, even
   * one of only digits or underscores, counts as upper case.
   */
  public static boolean isAllUpperCase(final String s) {
    return s.toUpperCase(Locale.ROOT).equals(s);
  }

  /**
   * Returns the live key set, so it reflects contexts that enterContext creates later.
   */
  public Iterable<? extends String> getContexts() {
    return contextualMemory.keySet();
  }

  public Map<String, FmVariable> getContext(String contextName) {
    return contextualMemory.get(contextName);
  }

  public String getCurrentContextName() {
    return currentContextName;
  }

  public BenchmarkRunState getOriginalRunState() {
    return originalRunState;
  }

  public void setOriginalRunState(BenchmarkRunState originalRunState) {
    this.originalRunState = originalRunState;
  }

}
