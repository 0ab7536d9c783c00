/*
 * Thread-pool settings: keep-alive counted in seconds, one thread per available processor.
 */
package com.evvenor.nukkadshops.services.http;

import java.util.concurrent.TimeUnit;

public interface PoolSettings {
	TimeUnit keepAliveUnit = TimeUnit.SECONDS; 
	int poolSize = Runtime.getRuntime().availableProcessors();
}
