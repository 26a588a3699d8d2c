/*
 * Holds a list of transfer entries, each a BeanTransfer, plus error fields.
 */
package com.velralio.camera.sdk.wireless.impl;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BeanTransferList {
	/**
	 * Stays null when the key is absent.
	 */
	public List<BeanTransfer> transfers;
	//Error
	public int errCode;
	public String errMsg;
}
