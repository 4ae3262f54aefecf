package com.jalvira.nvds.vo;

import com.mimevia.httplib.vo.BaseVo;

/**
 * Decode target of request code 129. Nothing sends that code and nothing reads more than the
 * envelope, so it declares no fields of its own.
 */
public class dealer_info_changeVo extends BaseVo {
}
