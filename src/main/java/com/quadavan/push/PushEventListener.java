/*
 * An empty interface with no methods, so implementing it adds no behaviour.
 */
package com.quadavan.push;

public interface PushEventListener {
}
