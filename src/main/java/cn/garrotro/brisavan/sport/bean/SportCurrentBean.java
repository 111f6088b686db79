package cn.garrotro.brisavan.sport.bean;

import java.io.Serializable;
import java.util.List;

public class SportCurrentBean implements Serializable {
}
