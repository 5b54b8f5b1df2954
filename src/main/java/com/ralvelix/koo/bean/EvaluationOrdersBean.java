package com.ralvelix.koo.bean;

import java.io.Serializable;

/**
 * One evaluation of an order on the evaluation screen. EvaluationOrdersActivity only declares a
 * list of these and never fills it, so the bean holds no fields.
 */
public class EvaluationOrdersBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
