package com.nornetec.arielle.quirks.plugins;

import com.nornetec.arielle.model.types.Product;
import com.nornetec.arielle.quirks.SerializingContext;
import com.nornetec.arielle.quirks.annotations.QuirkConfig;

import org.w3c.dom.Document;

/**
 * One repair of a result document. The products it applies to come from its {@link QuirkConfig}.
 */
public abstract class AbstractQuirkPlugin {

  protected SerializingContext serializingContext = SerializingContext.CLIENT;

  public abstract void handleQuirk(Document document, Product product);

  public void setSerializingContext(SerializingContext ctx) {
    this.serializingContext = ctx;
  }
}
