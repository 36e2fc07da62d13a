package com.nornetec.arielle.model.scores;

import com.google.common.collect.ImmutableSet;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the FmScoreMath function that a formula's function call names, and converts the evaluated
 * arguments to its Java parameters (double, int or double[]).
 */
public final class FunctionCallUtil {

  private FunctionCallUtil() {
  }

  /**
   * A method found for a call, with the arguments to invoke it with.
   */
  public static class MethodMatch {
    private final Method method;
    private final Object[] parametersArray;

    MethodMatch(Method method, Object[] parametersArray) {
      this.method = method;
      this.parametersArray = parametersArray;
    }

    public Method getMethod() {
      return method;
    }

    public Object[] getParametersArray() {
      return parametersArray;
    }
  }

  /**
   * The public static FmScoreMath methods of that name; with onlyVarArgs only the varargs ones.
   */
  public static List<Method> getMethodNameMatches(String methodName, boolean onlyVarArgs) {
    List<Method> matches = new ArrayList<>();
    for (Method method : FmScoreMath.class.getMethods()) {
      if (method.getName().equals(methodName) && Modifier.isStatic(method.getModifiers())
          && FmVariable.class.isAssignableFrom(method.getReturnType()) && (!onlyVarArgs || method.isVarArgs())) {
        matches.add(method);
      }
    }
    return matches;
  }

  /**
   * The number of each argument; null for an array or a missing variable, which match no scalar
   * parameter.
   */
  public static List<Number> evaluateNumbers(List<FmVariable> variables) {
    List<Number> numbers = new ArrayList<>();
    for (FmVariable variable : variables) {
      numbers.add(variable == null || variable.isArray() ? null : variable.getNumber());
    }
    return numbers;
  }

  /**
   * Finds a method with one parameter per argument. An argument is a Number or a Number[]: a
   * Number[] fills a double[] parameter, and one of length 1 also a scalar parameter. Returns null
   * when no method fits.
   */
  public static MethodMatch searchForMatchingMethod(List<Method> methods, List<?> parameters) {
    for (Method method : methods) {
      Class<?>[] types = method.getParameterTypes();
      if (types.length != parameters.size()) {
        continue;
      }
      Object[] arguments = new Object[types.length];
      boolean matches = true;
      for (int i = 0; i < types.length && matches; i++) {
        arguments[i] = convert(parameters.get(i), types[i]);
        matches = arguments[i] != null;
      }
      if (matches) {
        return new MethodMatch(method, arguments);
      }
    }
    return null;
  }

  /**
   * Finds a varargs method whose fixed parameters take the first numbers; the rest become its
   * double[]. Returns null when no method fits.
   */
  public static MethodMatch searchForMatchingVarArgsMethod(List<Method> methods, List<Number> numbers) {
    if (numbers.contains(null)) {
      return null;
    }
    for (Method method : methods) {
      Class<?>[] types = method.getParameterTypes();
      int fixed = types.length - 1;
      if (numbers.size() < fixed) {
        continue;
      }
      Object[] arguments = new Object[types.length];
      boolean matches = true;
      for (int i = 0; i < fixed && matches; i++) {
        arguments[i] = convert(numbers.get(i), types[i]);
        matches = arguments[i] != null;
      }
      if (matches) {
        arguments[fixed] = toDoubles(numbers.subList(fixed, numbers.size()).toArray(new Number[0]));
        return new MethodMatch(method, arguments);
      }
    }
    return null;
  }

  public static ImmutableSet<FmVariable> setOfNonNulls(List<FmVariable> variables) {
    ImmutableSet.Builder<FmVariable> builder = ImmutableSet.builder();
    for (FmVariable variable : variables) {
      if (variable != null) {
        builder.add(variable);
      }
    }
    return builder.build();
  }

  private static Object convert(Object parameter, Class<?> type) {
    if (type == double[].class) {
      return parameter instanceof Number[] ? toDoubles((Number[]) parameter) : null;
    }
    Number number = null;
    if (parameter instanceof Number) {
      number = (Number) parameter;
    } else if (parameter instanceof Number[] && ((Number[]) parameter).length == 1) {
      number = ((Number[]) parameter)[0];
    }
    if (number == null) {
      return null;
    } else if (type == double.class) {
      return number.doubleValue();
    } else if (type == int.class) {
      return number.intValue();
    }
    return null;
  }

  private static double[] toDoubles(Number[] numbers) {
    double[] doubles = new double[numbers.length];
    for (int i = 0; i < numbers.length; i++) {
      doubles[i] = numbers[i].doubleValue();
    }
    return doubles;
  }
}
