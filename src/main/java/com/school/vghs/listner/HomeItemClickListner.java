/*
 * Declares no methods, so implementing it requires and adds nothing.
 */
package com.school.vghs.listner;

public interface HomeItemClickListner {
}
