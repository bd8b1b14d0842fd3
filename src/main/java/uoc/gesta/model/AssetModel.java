package uoc.gesta.model;

import java.util.List;

import uoc.gesta.entity.Asset;
import uoc.gesta.entity.AssetState;
import uoc.gesta.entity.ElementType;
import uoc.gesta.entity.Location;

/**
 * The asset being created or edited, with the group's asset states, element types and locations
 * to choose from. A new model holds a new empty Asset.
 */
public class AssetModel {

    private Asset asset = new Asset();
    private List<AssetState> assetStates;
    private List<ElementType> elementTypes;
    private List<Location> locations;

    public Asset getAsset() {
        return asset;
    }

    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    public List<AssetState> getAssetStates() {
        return assetStates;
    }

    public void setAssetStates(List<AssetState> assetStates) {
        this.assetStates = assetStates;
    }

    public List<ElementType> getElementTypes() {
        return elementTypes;
    }

    public void setElementTypes(List<ElementType> elementTypes) {
        this.elementTypes = elementTypes;
    }

    public List<Location> getLocations() {
        return locations;
    }

    public void setLocations(List<Location> locations) {
        this.locations = locations;
    }
}
