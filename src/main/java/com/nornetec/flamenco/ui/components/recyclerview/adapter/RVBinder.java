/*
 * Contract for binding one item of type T, or a subtype, together with its adapter position.
 */
package com.nornetec.flamenco.ui.components.recyclerview.adapter;

public interface RVBinder<T> {

  <U extends T> void bindData(U data, int position);

}
