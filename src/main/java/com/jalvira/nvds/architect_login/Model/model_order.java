package com.jalvira.nvds.architect_login.Model;

/**
 * One entry of a presentation item's "order" list. The reply gives order entries the very keys of
 * a specification, so this is that class under the name its callers use.
 */
public class model_order extends model_specification {
}
