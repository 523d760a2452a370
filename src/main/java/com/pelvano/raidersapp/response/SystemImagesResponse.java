/*
 * Builds a list of SystemImages items: ListResponseBase iterates the "data" array and calls
 * parserArrayItem for each element, which returns a freshly filled SystemImages.
 */
package com.pelvano.raidersapp.response;

import com.pelvano.raidersapp.model.SystemImages;
import com.pelvano.raidersapp.response.base.ListResponseBase;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemImagesResponse extends ListResponseBase<SystemImages> {

	@Override
	public SystemImages parserArrayItem(JSONObject jsonObject)
			throws JSONException {
		SystemImages systemImages = new SystemImages();
		systemImages.initFromJson(jsonObject);
		return systemImages;
	}
}
