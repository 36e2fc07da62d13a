/*
 * Holds an immutable pair of a problem type and a message. Equality and hash both use exactly
 * these two fields, so equal problems collapse in sets, and either field may be null.
 */
package com.nornetec.arielle.validation.model;

public class ValidationProblem {

  private final ValidationProblemType type;
  private final String message;

  public ValidationProblem(ValidationProblemType type, String message) {
    this.type = type;
    this.message = message;
  }

  public ValidationProblemType getType() {
    return this.type;
  }

  public String getMessage() {
    return this.message;
  }

  @Override
  public String toString() {
    return "ValidationProblem [type=" + this.type + ", message=" + this.message + "]";
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Uses the same fields as equals, so problems that are equal always share a hash.
    result = prime * result + ((this.message == null) ? 0 : this.message.hashCode());
    result = prime * result + ((this.type == null) ? 0 : this.type.hashCode());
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
    ValidationProblem other = (ValidationProblem) obj;

    if (message == null) {
      if (other.message != null)
        return false;
    } else if (!message.equals(other.message))
      return false;
    // type is compared by reference, while message uses equals.
    if (type != other.type) {
      return false;
    }
    return true;
  }
}
