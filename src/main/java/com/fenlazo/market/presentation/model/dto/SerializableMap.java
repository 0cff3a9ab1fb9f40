/*
 * Wraps a map from string keys to SplashDto lists in a Serializable holder. Serializing it
 * succeeds only if the map instance is serializable too.
 */
package com.fenlazo.market.presentation.model.dto;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SerializableMap implements Serializable {
	private static final long serialVersionUID = 1L;
	private Map<String, List<SplashDto>> map;

	public Map<String, List<SplashDto>> getMap() {
		return map;
	}

	public void setMap(Map<String, List<SplashDto>> map) {
		this.map = map;
	}

}
