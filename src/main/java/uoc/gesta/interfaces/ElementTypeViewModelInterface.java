package uoc.gesta.interfaces;

import uoc.gesta.entity.ElementType;

/**
 * Callbacks through which loading and saving an element type report back to the ViewModel.
 */
public interface ElementTypeViewModelInterface {
    /**
     * Method that add the element type to ViewModel
     *
     * @param elementType
     */
    void returnElementType(ElementType elementType);

    /**
     * Method that update the element type when the changes have been saved successfully
     */
    void updateElementTypeSuccessfully();

    /**
     * Method that update the element type when the new element type have been saved successfully
     */
    void insertElementTypeSuccessfully();
}
