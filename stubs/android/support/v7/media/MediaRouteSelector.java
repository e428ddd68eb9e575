/*
 * Stand-in for mediarouter-v7's android.support.v7.media.MediaRouteSelector (mediarouter-v7 is not
 * on Maven Central): the control categories a screen wants its routes to support; a route matches
 * when it supports one of them.
 */
package android.support.v7.media;

import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MediaRouteSelector {

	public static final MediaRouteSelector EMPTY = new MediaRouteSelector(new ArrayList<String>());

	private final List<String> controlCategories;

	private MediaRouteSelector(List<String> controlCategories) {
		this.controlCategories = Collections.unmodifiableList(controlCategories);
	}

	public List<String> getControlCategories() {
		return controlCategories;
	}

	/** True when one of the filters holds one of this selector's categories. */
	public boolean matchesControlFilters(List<IntentFilter> filters) {
		for (IntentFilter filter : filters) {
			for (String category : controlCategories) {
				if (filter.hasCategory(category)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public String toString() {
		return "MediaRouteSelector{ controlCategories=" + controlCategories + " }";
	}

	public static final class Builder {
		private final ArrayList<String> controlCategories = new ArrayList<String>();

		public Builder() {
		}

		public Builder addControlCategory(String category) {
			if (category == null) {
				throw new IllegalArgumentException("category must not be null");
			}
			if (!controlCategories.contains(category)) {
				controlCategories.add(category);
			}
			return this;
		}

		public MediaRouteSelector build() {
			return new MediaRouteSelector(new ArrayList<String>(controlCategories));
		}
	}
}
