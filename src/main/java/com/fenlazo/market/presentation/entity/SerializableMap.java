/*
 * Wraps a map from string keys to StoreEntity lists in a Serializable object; serialization
 * succeeds only if the map, the lists and their entries are themselves serializable.
 */
package com.fenlazo.market.presentation.entity;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SerializableMap implements Serializable {

	private static final long serialVersionUID = 1L;

	@SuppressWarnings("rawtypes")
	private Map<String, List<StoreEntity>> map;

	@SuppressWarnings("rawtypes")
	public Map<String, List<StoreEntity>> getMap() {
		return map;
	}

	public void setMap(Map<String, List<StoreEntity>> map) {
		this.map = map;
	}

}
